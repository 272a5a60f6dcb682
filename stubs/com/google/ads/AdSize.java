// Stand-in for the ad SDK's AdSize: no ad service is reached from here.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
