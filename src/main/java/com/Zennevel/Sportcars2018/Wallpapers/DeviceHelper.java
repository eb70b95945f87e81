/*
 * Decides how a photo becomes the wallpaper: isChooserSupported tests the API level for the "Set
 * picture as" chooser, shouldHandleMissingChooser defers to DeviceUtils, and handleMissingChooser
 * only reports failure.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

/**
 * How the device sets a photo as wallpaper.
 */
public final class DeviceHelper {

	private DeviceHelper() {
	}

	/** True where a "Set picture as" chooser for ACTION_ATTACH_DATA is supported. */
	public static boolean isChooserSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * True where no app takes the chooser and the photo can't be set through
	 * WallpaperManager instead.
	 */
	public static boolean shouldHandleMissingChooser() {
		return DeviceUtils.isWallpaperBlocked();
	}

	/**
	 * Shows a long failure toast and does nothing else; what happens next is up to the caller.
	 */
	public static void handleMissingChooser(Activity activity) {
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
