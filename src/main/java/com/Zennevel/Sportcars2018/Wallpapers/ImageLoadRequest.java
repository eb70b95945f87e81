/*
 * Built next to a setTag of the same path; ImageCache calls onLoaded on the main thread, and a
 * null or different tag leaves the view unchanged.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has been bound to another path meanwhile.
 * The view's tag holds the path that it waits for.
 */
public final class ImageLoadRequest {

	private final ImageView view;
	private final String path;

	public ImageLoadRequest(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	void onLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
