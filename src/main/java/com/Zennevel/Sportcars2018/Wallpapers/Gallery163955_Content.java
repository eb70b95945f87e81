/*
 * Reuses the parent's photo screen with Gallery163955's photo list, asset folder and title; all of
 * the loading is inherited.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

/**
 * Shows the photo of Gallery163955 at the intent's "index_position".
 */
public class Gallery163955_Content extends Gallery163951_Content {

	public Gallery163955_Content() {
		super(R.array.Gallery163955_photo_files, "Gallery163955/gallery_838288_693820_163955/",
				R.string.Gallery163955_activity_title);
	}
}
