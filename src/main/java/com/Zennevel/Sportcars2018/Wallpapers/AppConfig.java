/*
 * Supplies app-wide values; getSourceId ignores the context and always returns the fixed source id
 * 0.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.content.Context;

/**
 * App-wide settings.
 */
public final class AppConfig {

	/** The app has a single content source. */
	private static final int SOURCE_ID = 0;

	private AppConfig() {
	}

	/** The content source that a screen shows when its intent names none. */
	public static int getSourceId(Context context) {
		return SOURCE_ID;
	}
}
