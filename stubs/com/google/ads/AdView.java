// Stand-in for the ad SDK's banner view: an empty layout that loads nothing and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd: no ad service here");
	}

	public void destroy() {
		removeAllViews();
	}
}
