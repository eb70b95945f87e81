/*
 * Drives the real app under Robolectric. The helpers start activities from intents, run the main
 * looper until images decoded on another thread arrive, and read the grid's thumbnails. The tests
 * cover the launcher grid, the options-menu jump to the second gallery, opening the full photo
 * from a tapped thumbnail, the long-press menu and ImageLoadRequest's tag check. PhotoActionsTest
 * and StartApp reuse the static helpers, so changing their signatures affects those classes too.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Asset folders of the two galleries; each ends with a slash because file names are appended
	 * to it directly.
	 */
	static final String FOLDER_163951 = "Gallery163951/gallery_838288_693820_163951/";
	static final String FOLDER_163955 = "Gallery163955/gallery_838288_693820_163955/";

	/** Starts the activity that the manifest names as launcher, as the home screen does. */
	static Activity startLauncher() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the manifest's launcher entry rather than a fixed class, so the test follows
		// whatever the manifest declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(launch);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; its class name is loaded by reflection and cast, which
		// is why the unchecked warning is suppressed.
		Class<? extends Activity> activityClass =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the layout and grid exist
		// when this returns.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Runs the main looper until each image view has its image, decoded off the main thread. */
	static void awaitImages(ImageView... views) throws InterruptedException {
		// Up to 500 rounds of idling and 10 ms sleeps, about five seconds, because the decode runs
		// on ImageCache's own thread, which the looper cannot drive.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean loaded = true;
			for (ImageView view : views) {
				// &= keeps checking every view; a single view still without a drawable makes
				// loaded false.
				loaded &= view.getDrawable() != null;
			}
			if (loaded) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("images not loaded");
	}

	static RecyclerView grid(Activity activity) {
		return (RecyclerView) activity.findViewById(R.id.recycler);
	}

	static ImageView[] thumbnails(Activity activity) throws InterruptedException {
		RecyclerView grid = grid(activity);
		ImageView[] thumbnails = new ImageView[grid.getChildCount()];
		for (int i = 0; i < thumbnails.length; i++) {
			// Only laid-out children are read, so the count is what fits on screen, not the whole
			// adapter.
			thumbnails[i] = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
		}
		awaitImages(thumbnails);
		return thumbnails;
	}

	/** Each thumbnail of the grid is the cached image of its own asset. */
	private static void assertGridShows(Activity activity, String folder, String[] thumbnailFiles)
			throws InterruptedException {
		ImageView[] thumbnails = thumbnails(activity);
		assertEquals(thumbnailFiles.length, thumbnails.length);
		ImageCache cache = ImageCache.getInstance(activity);
		for (int i = 0; i < thumbnails.length; i++) {
			String path = folder + thumbnailFiles[i];
			// A second getDrawable must hit the cache and return the very object the view shows; a
			// miss would return null and fail.
			assertSame(path, cache.getDrawable(path, new ImageLoadRequest(thumbnails[i], path)),
					thumbnails[i].getDrawable());
		}
	}

	@Test
	public void launcherShowsTheThumbnailGrid() throws Exception {
		Activity activity = startLauncher();

		assertTrue(activity instanceof Gallery163951);
		assertEquals("Sportcars 2018", activity.getTitle().toString());
		// 320 x 470 pixels: columns of min(320 / 3, 470 / 3) = 106 px, 320 / 106 rounded up to 4
		assertEquals(4, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
		assertGridShows(activity, FOLDER_163951,
				activity.getResources().getStringArray(R.array.Gallery163951_photo_index_files));
	}

	@Test
	public void optionsMenuStartsTheOtherGallery() throws Exception {
		Activity launcher = startLauncher();
		RoboMenu menu = new RoboMenu(launcher);
		// Fills the menu through AndromoActivity, whose item ids are indexes into
		// getActivityClasses.
		launcher.onCreateOptionsMenu(menu);

		// Item 1 is the second entry of getActivityClasses, titled with that activity's manifest
		// label.
		assertEquals("Luxury Sportcars", menu.getItem(1).getTitle().toString());
		launcher.onOptionsItemSelected(menu.getItem(1));

		// Robolectric only records the started intent, so the test starts it itself.
		Activity other = start(shadowOf(launcher).getNextStartedActivity());
		assertTrue(other instanceof Gallery163955);
		assertEquals("Luxury Sportcars", other.getTitle().toString());
		assertGridShows(other, FOLDER_163955,
				other.getResources().getStringArray(R.array.Gallery163955_photo_index_files));
	}

	/** Taps the second thumbnail and checks that the started screen shows the second full photo. */
	private static void tapOpensTheSecondPhoto(Activity gallery, Class<?> contentClass, String photoPath)
			throws Exception {
		thumbnails(gallery);
		// Clicking the second child stands for position 1, which must arrive as "index_position"
		// in the started intent.
		grid(gallery).getChildAt(1).performClick();

		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(contentClass.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		Activity content = start(intent);
		// The content screen must show the same title as its gallery, taken from the title
		// resource given to Gallery163951_Content.
		assertEquals(gallery.getTitle(), content.getTitle());
		// Gallery163951_Content sets a bare ImageView as its content view, so that view is the
		// content frame's only child.
		ImageView photoView = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		awaitImages(photoView);
		BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
		// Checks that the decoded full-size asset is 480 pixels wide.
		assertEquals(480, drawable.getBitmap().getWidth());
		// The null request relies on the image being cached already: getDrawable then returns
		// before queuing any load.
		assertSame(ImageCache.getInstance(content).getDrawable(photoPath, null), drawable);
	}

	@Test
	public void tapInGallery163951OpensThePhoto() throws Exception {
		tapOpensTheSecondPhoto(startLauncher(), Gallery163951_Content.class, FOLDER_163951 + "photo_2.jpg");
	}

	@Test
	public void tapInGallery163955OpensThePhoto() throws Exception {
		// The launcher is Gallery163951, so the second gallery is started by class.
		tapOpensTheSecondPhoto(start(new Intent(RuntimeEnvironment.getApplication(), Gallery163955.class)),
				Gallery163955_Content.class, FOLDER_163955 + "photo_2.jpg");
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() throws Exception {
		Activity gallery = startLauncher();
		thumbnails(gallery);
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// createContextMenu fills the menu the way a long press on that thumbnail would.
		grid(gallery).getChildAt(2).createContextMenu(menu);

		assertEquals("Photo", menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals("Share", menu.getItem(1).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void aLoadedImageSkipsAViewBoundToAnotherPhotoMeanwhile() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable image = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The view waits for photo_2's thumbnail; the request for photo_1 must leave it empty, and
		// the matching request must set the image.
		view.setTag(FOLDER_163951 + "photo_2_thumb.jpg");

		new ImageLoadRequest(view, FOLDER_163951 + "photo_1_thumb.jpg").onLoaded(image);
		assertNull(view.getDrawable());
		new ImageLoadRequest(view, FOLDER_163951 + "photo_2_thumb.jpg").onLoaded(image);
		assertSame(image, view.getDrawable());
	}
}
