/*
 * Stand-in for the ad network's banner. No ad network is reached here: the banner's place in
 * the layout stays empty.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdBanner {

	private AdBanner() {
	}

	public static void show(Activity activity, LinearLayout adLayout) {
		Log.d("AdBanner", "No ad network: banner of " + activity.getClass().getSimpleName() + " left empty");
	}
}
