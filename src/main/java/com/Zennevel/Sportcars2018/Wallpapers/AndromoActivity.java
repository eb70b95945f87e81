/*
 * Gives every screen a fixed start-up order: onCreate sets the layout through the subclass, asks
 * it for a welcome dialog, logs the screen's type name and title to Analytics, and only then, if
 * the subclass wants ads, calls reloadAds. The options menu is built from getActivityClasses with
 * each array index as item id and order, and onOptionsItemSelected maps a chosen id back to the
 * same array to start that activity through Navigator. Subclasses must therefore return the same
 * array, in the same order, from both calls.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the layout, reloads the ads where the screen shows them,
 * reports the screen, and offers the app's activities in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Decides whether an ad placement shows ads. The placement "none" shows none.
	 */
	public static class AdPolicy {

		/**
		 * Every placement name other than "none", null included, counts as enabled; the context is
		 * not read.
		 */
		public boolean isEnabled(Context context, String placement) {
			return !"none".equals(placement);
		}
	}

	/** Creates the welcome dialog; returns true if one was created. */
	protected abstract boolean createWelcomeDialog();

	/** The full class names of the activities offered in the options menu. */
	public abstract String[] getActivityClasses();

	/**
	 * Category passed to Analytics.trackEvent when the screen is created.
	 */
	protected abstract String getActivityTypeName();

	/**
	 * Action passed to Analytics.trackEvent together with the type name.
	 */
	protected abstract String getActivityTitle();

	/**
	 * Checked once in onCreate; when false, reloadAds is not called from here.
	 */
	protected abstract boolean shouldShowAds();

	/** Sets the screen's content view. */
	protected abstract void setContentLayout();

	/** Subclasses show their ad banner here and call super first. */
	public void reloadAds() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes first so that whatever follows, such as a banner shown by reloadAds,
		// finds the content view in place.
		setContentLayout();
		// The returned flag is ignored; a screen without a welcome dialog just returns false.
		createWelcomeDialog();
		Analytics.trackEvent(getActivityTypeName(), getActivityTitle());
		if (shouldShowAds()) {
			reloadAds();
		}
	}

	public void setTitleResource(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] activityClasses = getActivityClasses();
		PackageManager packageManager = getPackageManager();
		// Index i is both item id and order; a class missing from the manifest leaves a gap in the
		// ids but does not shift the others.
		for (int i = 0; i < activityClasses.length; i++) {
			try {
				CharSequence label = packageManager.getActivityInfo(
						new ComponentName(this, activityClasses[i]), 0).loadLabel(packageManager);
				menu.add(Menu.NONE, i, i, label);
			} catch (PackageManager.NameNotFoundException e) {
				// Not in the manifest, so it can't be started either.
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String[] activityClasses = getActivityClasses();
		int index = item.getItemId();
		// Ids outside the array's range fall through to the default handling, so other menu items
		// keep working.
		if (index >= 0 && index < activityClasses.length) {
			Navigator.startActivity(this, new Intent().setClassName(this, activityClasses[index]));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
