/*
 * Shows a grid of bundled image assets and lets the user open, share or set any of them as
 * wallpaper. The activity builds a PhotoAdapter from a string-array resource of file names, and
 * each cell loads its thumbnail through the shared image cache and reports taps and long-press
 * menus back to the activity. A tap opens a content activity with the position. In the context
 * menu, the item id carries the adapter position and the group id picks the action: 1 sets the
 * wallpaper, 3 shares. Setting a wallpaper may first need storage write permission, so the
 * position waits in selectedPosition until the permission result arrives; the asset is then copied
 * to public storage, registered with the media store and offered through an attach-data chooser,
 * with WallpaperManager as the fallback.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery163955 extends AndromoActivity implements OnPhotoClickListener {

	/**
	 * Static flags read by both the activity and the static view holder; canSetWallpaper is
	 * computed once when the class loads, so it fixes for the whole process whether the wallpaper
	 * menu entry appears.
	 */
	private static boolean canSetWallpaper = !DeviceUtils.isWallpaperBlocked();
	private static boolean canShare = true;

	private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Carries the chosen photo position across the asynchronous permission request to
	 * onRequestPermissionsResult.
	 */
	private int selectedPosition;
	/**
	 * The value -1 means no category was set, and onCreate then fills it from AppConfig.
	 */
	int categoryId = -1;
	private int defaultIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or once the success toast
	 * has shown.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Both are computed in onCreate from the display size; columnWidth becomes the square
	 * thumbnail size in pixels.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1; // 0 = list, 1 = grid

	/**
	 * Passed to requestPermissions; the value 2 must match the case that
	 * onRequestPermissionsResult handles.
	 */
	int pendingRequestCode;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;



	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast shows only
			// while this screen has marked a change as pending, and clearing the flag keeps later
			// changes silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Reads the thumbnail file names once in its constructor, and the item count is the length of
	 * that array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private OnPhotoClickListener listener;

		private ImageCache imageLoader = null;
		/**
		 * Thumbnails come from the index array while getPhotoPath reads the separate photo_files
		 * array, so the two arrays must list the photos in the same order for positions to match.
		 */
		int photoArrayId = R.array.Gallery163955_photo_index_files;
		Resources resources;
		String[] photoFiles;

		private int thumbSize;

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);

			this.thumbSize = thumbSize;

			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoAdapter.PhotoViewHolder viewHolder = (PhotoAdapter.PhotoViewHolder) holder;

			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The asset path is the fixed gallery folder plus the file name, for example
				// folder + "/" + "car1.jpg".
				final String assetPath = "Gallery163955/gallery_838288_693820_163955/" + photoFiles[position];

				ImageLoadRequest request = new ImageLoadRequest(viewHolder.thumbnail, assetPath);

				// Keep path for later use
				viewHolder.thumbnail.setTag(assetPath);

				// A non-null result means the cache already held the image, so it is shown now and
				// the path tag is cleared; on null the view keeps the path tag, and the request
				// object goes to the cache.
				final BitmapDrawable img = imageLoader.getDrawable(assetPath, request);
				if (img != null) {
					viewHolder.thumbnail.setImageDrawable(img);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The view is inflated without attaching it to the parent; the RecyclerView attaches
			// it itself.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(v, thumbSize, this.listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			private OnPhotoClickListener listener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View v, int thumbSize, OnPhotoClickListener listener) {
				super(v);

				this.listener = listener;
				v.setOnClickListener(this);

				// The context menu is hooked up only when at least one action is enabled;
				// otherwise a long press does nothing.
				if (canSetWallpaper || canShare) {
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square whose side is the column width computed in
					// onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize); // width/height
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(final View v) {
				if (listener != null) {
					// getAdapterPosition returns NO_POSITION (-1) while an item is being removed,
					// and that value is passed on unchanged.
					final int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
				// The position travels as the menu item id and the action as the group id;
				// onContextItemSelected reads both back.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	// Copies the photo asset to the public pictures folder and returns its file URI
	private Uri exportPhotoUri(final int position, final boolean isWallpaper) {
		// Stays null when the photo path is empty.
		Uri res = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			final Uri currPhotoUri = Uri.parse(photoPath);
			if (currPhotoUri != null) {
				AssetFileDescriptor asset;

				File outDir = null;
				File file = null;
				String outPath = "";

				Uri outUri = null;

				String ext = "";
				String fileName = currPhotoUri.getLastPathSegment();
				// The extension starts at the last dot, so "car1.jpg" gives ".jpg".
				ext = fileName.substring(fileName.lastIndexOf("."));

				// For a wallpaper the base name becomes "wallpaper" while the extension is kept,
				// so repeated exports give wallpaper.jpg, wallpaper1.jpg and so on.
				if (isWallpaper) {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						ext = ".jpg";
					}
					else {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						ext = ".jpg";
					}
				}

				// Build folder name
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// On FROYO and later the system Pictures directory is used; older versions
					// build the same path under the external storage root.
					outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury Sportcars");
				}
				else {
					outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury Sportcars");
				}

				// Create folder
				if (!outDir.exists()) {
					outDir.mkdirs();
				}

				// Build name
				outPath = outDir.getAbsolutePath();
				if (outPath != null) {
					outPath = uniqueFileUrl(outPath, fileName, ext);
				}

				if (outPath != null) {
					outUri = Uri.parse(outPath);
					if (outUri != null) {
						file = new File(outUri.getPath());
					}

					// The URI is returned even when the copy below fails; the partial file is then
					// deleted, so setAsWallpaper finds no file to offer.
					res = outUri;
				}

				if (file != null) {
					try {
						asset = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(asset, file);

						// Asks the media scanner to index the new file so gallery apps and the
						// media store can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
					}
					catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return res;
	}

	private static String uniqueFileUrl(final String folder, final String fileName, final String ext) {
		String newFileName = fileName + ext;
		File f = new File(folder, newFileName);
		int i = 0;
		while (f.exists()) {
			i++;
			newFileName = fileName + i + ext;
			f = new File(folder, newFileName);
		}

		return "file://" + folder + File.separator + newFileName;
	}

	/**
	 * Copies in 8 KiB chunks until read returns -1; an IOException is logged and rethrown so the
	 * caller can delete the partial file, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File newFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(newFile));

			final int BUFFER_SIZE = 1024 * 8;
			byte[] buffer = new byte[BUFFER_SIZE];

			while (true) {
				int numBytesRead = in.read(buffer);
				if (numBytesRead == -1) {
					break;
				}
				out.write(buffer, 0, numBytesRead);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ie) {
				ie.printStackTrace();
				throw ie;
			}
		}
	}

	/**
	 * Position must lie within the photo_files array, or an ArrayIndexOutOfBoundsException is
	 * thrown; the result is "" when the entry is empty.
	 */
	private String getPhotoPath(final int position) {
		String res = "";
		String[] filenames = getResources().getStringArray(R.array.Gallery163955_photo_files);
		if (filenames[position] != "") {
			res = "Gallery163955/gallery_838288_693820_163955/" + filenames[position];
		}

		return res;
	}

	private void setAsWallpaper(final int position) {
		// On GINGERBREAD and later, or where DeviceHelper reports chooser support, the photo is
		// exported and offered through a chooser; otherwise the asset is streamed straight to
		// WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.isChooserSupported()) { // Gingerbread and higher
			if (canSetWallpaper) {
				String path = getPhotoPath(position);
				if (path != "") {
					// The exported file's path is the key for the media store lookup below.
					Uri photoUri = exportPhotoUri(position, true);

					File inputFile = new File(photoUri.getPath());
					Uri uriToImage = null;

					// Get pictures content provider
					String filePath = inputFile.getAbsolutePath();
					// Looks up an existing media store row whose DATA column equals the file path;
					// a row with id 42 yields EXTERNAL_CONTENT_URI/42.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath }, null);
					if ((cursor != null) && (cursor.moveToFirst())) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						uriToImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else {
						// Content provider does not exist currently

						// Create content provider for file
						if (inputFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);

							// Adds a media store row only when the export left a file on disk.
							uriToImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}

					if (uriToImage != null) {
						// Launch intent for setting wallpaper
						final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uriToImage, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app picked in the chooser read and write the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// Send analytics events
						Analytics.trackEvent("Photo", "Set picture as", path);
						Analytics.trackEvent("Photo", "Set picture as");

						try {
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e) {
							// Device specific fallback
							if (DeviceHelper.shouldHandleMissingChooser()) {
								// The helper deals with the missing chooser on this device, and
								// the direct wallpaper set is skipped.
								DeviceHelper.handleMissingChooser(this);
								return;
							}

							// Set the wallpaper directly
							try {
								if (path != "") {
									try {
										// The flag is set before setStream so that the resulting
										// wallpaper-changed broadcast produces the success toast.
										wallpaperPending = true;
										InputStream asset = getResources().getAssets().open(path);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(asset);
										}
										finally {
											// The asset stream is closed even if setStream throws.
											asset.close();
										}

										// Send analytics events
										Analytics.trackEvent("Photo", "Set as wallpaper", path);
										Analytics.trackEvent("Photo", "Set as wallpaper");
									}
									catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e3) {
								return;
							}
						}
					}
				}
			}
		} 
		else { // old Android versions
			// On older versions the wallpaper is set directly from the asset stream, with no
			// export or chooser.
			if (canSetWallpaper) {
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						wallpaperPending = true;
						InputStream asset = getResources().getAssets().open(path);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(asset);
						}
						finally {
							asset.close();
						}

						// Send analytics events
						Analytics.trackEvent("Photo", "Set as wallpaper", path);
						Analytics.trackEvent("Photo", "Set as wallpaper");
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(final int position) {
		try {
			// The content activity is looked up by name; if the class is absent the tap is
			// ignored. CLEAR_TOP and the index_position extra go with it.
			Class<?> clazz = Class.forName("com.Zennevel.Sportcars2018.Wallpapers.Gallery163955_Content");
			Intent contentIntent = new Intent(this, clazz);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);

			Navigator.startActivity(this, contentIntent);
		}
		catch (ClassNotFoundException e) {}
	}

	@Override
	protected final boolean createWelcomeDialog() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTypeName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery163955_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		// Whether ads show is decided by the shared static policy, queried with "none".
		return adPolicy.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void reloadAds() {
		super.reloadAds();

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Shows the banner in the same layout that onCreate uses.
		AdBanner.show(this, adLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); // will be handled in activity base class
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		// An id of NO_POSITION carries no photo position, so the base class handles the item.
		if (id == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		else {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
						// Both values are stored before the permission check so the wallpaper
						// action can resume after an asynchronous grant.
						pendingRequestCode = 2;
						selectedPosition = id;

						if (ContextCompat.checkSelfPermission(Gallery163955.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When Android advises a rationale, a dialog explains why; only its OK
							// button requests the permission, and Cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery163955.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String msg = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int whatButton) {
										switch (whatButton) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery163955.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
												break;
										}
									}
								};

								new AlertDialog.Builder(Gallery163955.this).setMessage(msg)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else {
								// pendingRequestCode matches the case handled in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(Gallery163955.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
							}

							// Consumes the selection now; the wallpaper is set later in
							// onRequestPermissionsResult if permission is granted.
							return true;
						}

						// Permission is already held, so the wallpaper is set at once.
						setAsWallpaper(selectedPosition);
					}
				}
				break;
				// Group 2 is consumed without any action.
				case 2:
				break;
				case 3: {
					if (canShare) {
						Intent intent = null;

						if (canShare) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String path = getPhotoPath(id);
							if (path != "") {
								// Sharing points at the asset through the app's content provider
								// authority, so unlike the wallpaper action it does not export a
								// file or request storage permission.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Zennevel.Sportcars2018.Wallpapers.provider.FileAssetProvider/" + path));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							}
							else {
								intent = null;
							}
						}

						if (intent != null) {
							startActivity(intent);
							return true;
						}
					}
				}
				break;
				default: {
					return super.onContextItemSelected(item);
				}
			}

			// Handled groups, including share when it is disabled, report the item as consumed.
			return true;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		// Fills categoryId from AppConfig only while it still holds the -1 default.
		if (categoryId == -1) // category is not set using Intent
			categoryId = AppConfig.getSourceId(this);

		setTitleResource(R.string.Gallery163955_activity_title); // set activity title

		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Column size in pixels so that at least 3 columns fit on the shorter screen side
			final WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: 1000×1800 gives min(333, 600) = 333, then 1000/333 = 3, which is below
			// 3.003, so spanCount becomes 4 and columnWidth becomes 1000/4 = 250; 1080×1920 gives
			// exactly 3 columns of 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < (double) display.getWidth() / columnWidth) {
				spanCount += 1;
			}
			// Recomputed so that spanCount columns fill the width, rounded down.
			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1, so the grid branch is taken; any unknown value falls back
			// to a list.
			switch (layoutType) {
				case 0: { // list
					layoutManager = new LinearLayoutManager(this);
				}
				break;
				case 1: { // grid
					layoutManager = new GridLayoutManager(this, spanCount);
				}
				break;
				default: {
					layoutManager = new LinearLayoutManager(this);
				}
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Assign custom adapter
			photoAdapter = new PhotoAdapter(this, columnWidth, this);

			// Add spacing between grid items
			if (layoutType == 1) {
				// Spacing is set only in grid mode and passed to SpacingDecoration as 4.0.
				float spacing = 4.0F;
				recyclerView.addItemDecoration(new SpacingDecoration(this, spacing));
			}

			// Assign adapter to RecyclerView
			recyclerView.setAdapter(photoAdapter);
		}

		// Ad unit
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.show(this, adLayout);
	}

	/**
	 * Assigned only when the recycler view exists in the layout; otherwise it stays null.
	 */
	PhotoAdapter photoAdapter;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// item requires WRITE_EXTERNAL_STORAGE permission
		case 2: {
			// Resumes the stored position only on a grant; a denial or an empty result array does
			// nothing.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				setAsWallpaper(selectedPosition);
			}
		}
		break;
		default:
			// Request codes other than 2 belong to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
