/*
 * Reports device limits from the API level alone; isWallpaperBlocked is true only below API 5
 * (Eclair).
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.os.Build;

/**
 * Checks of what the device can do.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** True where WallpaperManager, added in API 5, is missing. */
	public static boolean isWallpaperBlocked() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
