/*
 * Converts the dp spacing to pixels once and gives every item half of it on all four sides, so
 * neighbours end up a full spacing apart.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space, in dp, between the items of a list or grid.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public SpacingDecoration(Context context, float dp) {
		// For example, 4 dp at density 2.0 gives round(4.0) = 4 px per side, which is 8 px between
		// items.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
