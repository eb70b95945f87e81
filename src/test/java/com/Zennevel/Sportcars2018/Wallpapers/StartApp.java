/*
 * Prints what a launch shows instead of asserting it. It starts the launcher through GalleryTest's
 * helpers and waits for the thumbnails to decode. It then prints the title and, for each
 * thumbnail, its tag, which holds the asset path, along with the image's intrinsic size.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher would, and prints the screen's title and the
 * asset behind each thumbnail of its grid. Run it with mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = GalleryTest.startLauncher();
		System.out.println("Title: " + activity.getTitle());
		ImageView[] thumbnails = GalleryTest.thumbnails(activity);
		for (int i = 0; i < thumbnails.length; i++) {
			System.out.println("Thumbnail " + (i + 1) + ": " + thumbnails[i].getTag() + " ("
					+ thumbnails[i].getDrawable().getIntrinsicWidth() + "x"
					+ thumbnails[i].getDrawable().getIntrinsicHeight() + ")");
		}
	}
}
