/*
 * Single-method callback that receives the tapped photo's position as an int.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

/**
 * Told when a photo of a grid is tapped.
 */
public interface OnPhotoClickListener {

	void onItemClick(int position);
}
