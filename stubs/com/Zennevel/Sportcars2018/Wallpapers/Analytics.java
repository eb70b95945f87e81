/*
 * Stand-in for the analytics service. No event leaves the device: each one is logged.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.util.Log;

public final class Analytics {

	private Analytics() {
	}

	public static void trackEvent(String category, String action) {
		Log.i("Analytics", category + " / " + action);
	}

	public static void trackEvent(String category, String action, String label) {
		Log.i("Analytics", category + " / " + action + " / " + label);
	}
}
