/*
 * Shows one full-size photo in a bare ImageView: the intent's "index_position" (default 0) picks a
 * file name from a string-array resource, the folder prefix turns it into an asset path, and
 * ImageCache supplies the image, either at once from memory or later through an ImageLoadRequest
 * on the main thread.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the photo of Gallery163951 at the intent's "index_position".
 */
public class Gallery163951_Content extends AppCompatActivity {

	private final int photoFilesResId;
	private final String photoFolder;
	private final int titleResId;

	public Gallery163951_Content() {
		this(R.array.Gallery163951_photo_files, "Gallery163951/gallery_838288_693820_163951/",
				R.string.Gallery163951_activity_title);
	}

	protected Gallery163951_Content(int photoFilesResId, String photoFolder, int titleResId) {
		this.photoFilesResId = photoFilesResId;
		this.photoFolder = photoFolder;
		this.titleResId = titleResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleResId);

		ImageView photoView = new ImageView(this);
		setContentView(photoView);

		int index = getIntent().getIntExtra("index_position", 0);
		String photoFilePath = photoFolder + getResources().getStringArray(photoFilesResId)[index];
		// The tag is set before the request because ImageLoadRequest sets the image only while the
		// tag equals its path.
		photoView.setTag(photoFilePath);
		BitmapDrawable drawable = ImageCache.getInstance(this)
				.getDrawable(photoFilePath, new ImageLoadRequest(photoView, photoFilePath));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
		}
	}
}
