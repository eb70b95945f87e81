/*
 * Tests the long-press actions on a gallery photo: setting it as wallpaper with and without
 * storage permission, falling back when no app takes the chooser, and sharing it through
 * FileAssetProvider. Before each test MediaStoreStandIn is registered under the MediaStore
 * authority, so any media insert the app makes goes to an in-memory table. Copies are expected in
 * the public Pictures folder under "Luxury Sportcars", and menu items and activities come from
 * GalleryTest's helpers.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {

	/**
	 * Stands in for the device's media provider as Android had it before scoped storage: it takes
	 * an image's file path (_data) on insert. Robolectric's own media provider refuses that.
	 */
	public static final class MediaStoreStandIn extends ContentProvider {

		/**
		 * In-memory SQLite database, created per provider instance, so each test starts with an
		 * empty table.
		 */
		private SQLiteDatabase database;

		@Override
		public boolean onCreate() {
			database = SQLiteDatabase.create(null);
			database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Passes the query straight to the images table; the URI is ignored, so every URI
			// under the authority reads the same rows.
			return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the given URI, as a media provider returns content
			// URIs; a failed insert appends -1.
			return ContentUris.withAppendedId(uri, database.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private File pictures;

	@Before
	public void setUp() {
		// Registered before each test so that this provider, and not Robolectric's own, answers
		// for MediaStore.AUTHORITY.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Luxury Sportcars");
	}

	/** The long-press menu item of the second thumbnail: 0 is "Set as wallpaper", 1 is "Share". */
	private static MenuItem secondPhotoItem(Activity gallery, int index) throws Exception {
		// Waits for the thumbnails first, so the grid has laid-out children before the long press.
		GalleryTest.thumbnails(gallery);
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		GalleryTest.grid(gallery).getChildAt(1).createContextMenu(menu);
		return menu.getItem(index);
	}

	private static Activity gallery163955() throws Exception {
		return GalleryTest.start(new Intent(RuntimeEnvironment.getApplication(), Gallery163955.class));
	}

	private static void grantStorage() {
		// Granted on the application's shadow, so permission checks pass without a dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static byte[] asset(Activity activity, String path) throws IOException {
		return read(activity.getAssets().open(path));
	}

	private static void assertSetPictureAsChooser(Intent started) {
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT; ATTACH_DATA with a data URI is the
		// "Set picture as" request.
		Intent attach = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndStartsTheChooser() throws Exception {
		grantStorage();
		Activity gallery = gallery163955();
		MenuItem item = secondPhotoItem(gallery, 0);
		byte[] photo = asset(gallery, GalleryTest.FOLDER_163955 + "photo_2.jpg");

		assertTrue(gallery.onContextItemSelected(item));
		// The copy must match the asset byte for byte, which a re-encoded bitmap would not.
		assertArrayEquals(photo, read(new FileInputStream(new File(pictures, "wallpaper.jpg"))));
		assertSetPictureAsChooser(shadowOf(gallery).getNextStartedActivity());

		// A second set writes wallpaper1.jpg instead of overwriting wallpaper.jpg.
		gallery.onContextItemSelected(item);
		assertArrayEquals(photo, read(new FileInputStream(new File(pictures, "wallpaper1.jpg"))));
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst() throws Exception {
		Activity gallery = GalleryTest.startLauncher();
		// Makes the app show its rationale dialog before asking for the permission.
		shadowOf(gallery.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		gallery.onContextItemSelected(secondPhotoItem(gallery, 0));
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Request code 2 is the code the activity uses for the wallpaper's storage request, and
		// its results are fed back under it.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// A cancelled request leaves empty results and sets nothing
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertFalse(new File(pictures, "wallpaper.jpg").exists());
		// Granted on the application too, so the permission state agrees with the GRANTED result
		// passed next.
		grantStorage();
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset(gallery, GalleryTest.FOLDER_163951 + "photo_2.jpg"),
				read(new FileInputStream(new File(pictures, "wallpaper.jpg"))));
		assertSetPictureAsChooser(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withoutAChooserTheWallpaperManagerSetsThePhoto() throws Exception {
		grantStorage();
		Activity gallery = gallery163955();
		// checkActivities(true) makes startActivity throw when no activity matches, so the chooser
		// cannot start and the WallpaperManager fallback runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		gallery.onContextItemSelected(secondPhotoItem(gallery, 0));
		// The second photo of Gallery163955 is purple
		assertEquals(Color.rgb(0x6a, 0x1b, 0x9a), shadowOf(WallpaperManager.getInstance(gallery))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));
		// No failure toast may appear; the confirmation waits for the change broadcast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// The confirmation comes from a receiver of ACTION_WALLPAPER_CHANGED, so the test sends
		// that broadcast itself and idles the looper to deliver it.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
		Activity gallery = GalleryTest.startLauncher();

		assertTrue(gallery.onContextItemSelected(secondPhotoItem(gallery, 1)));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider's authority followed by the asset path, which openAssetFile gets
		// back by stripping the leading slash.
		assertEquals("content://com.Zennevel.Sportcars2018.Wallpapers.provider.FileAssetProvider/"
				+ GalleryTest.FOLDER_163951 + "photo_2.jpg", stream.toString());
		// Reading through the ContentResolver goes through FileAssetProvider.openAssetFile, so
		// equal bytes show the asset is served unchanged.
		assertArrayEquals(asset(gallery, GalleryTest.FOLDER_163951 + "photo_2.jpg"),
				read(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test(expected = FileNotFoundException.class)
	public void fileAssetProviderRefusesAMissingAsset() throws Exception {
		// The missing asset makes openFd throw IOException, which openAssetFile turns into
		// FileNotFoundException.
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
				"content://com.Zennevel.Sportcars2018.Wallpapers.provider.FileAssetProvider/"
				+ GalleryTest.FOLDER_163951 + "missing.jpg"));
	}
}
