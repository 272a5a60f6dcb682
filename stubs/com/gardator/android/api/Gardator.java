// Stand-in for the Gardator analytics SDK: nothing is sent over a network; each report is one
// line in Android's log naming the event and the values it was handed.
package com.gardator.android.api;

import android.content.Context;

public class Gardator {
	public static Gardator Log;

	public static Gardator getInstance(int mode, String guid, String apiKey, Context context) {
		if (Log == null) {
			Log = new Gardator();
		}
		return Log;
	}

	public static Gardator Log() {
		return Log;
	}

	private void report(String event) {
		android.util.Log.i("Gardator", event);
	}

	public void freeze() {
		report("freeze");
	}

	public void unfreeze() {
		report("unfreeze");
	}

	public void forceSend() {
		report("forceSend");
	}

	public void play() {
		report("play");
	}

	public void view() {
		report("view");
	}

	public void customMetric(String name, String value, boolean flag) {
		report("customMetric " + name + " " + value + " " + flag);
	}

	public void heatmap(String screen, String action, int x, int y) {
		report("heatmap " + screen + " " + action + " " + x + " " + y);
	}

	public void levelAverageMetric(String metric, String level, int value, boolean flag) {
		report("levelAverageMetric " + metric + " " + level + " " + value + " " + flag);
	}
}
