/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in its
 * method signatures. The SDK 35 android-all jar lacks it, so without this class the shadow, and
 * with it WallpaperManager, can't load. Nothing here uses it.
 */
package android.app.wallpaper;

/**
 * It declares no members: the shadow needs only the type to resolve, so the default constructor is
 * all it has.
 */
public final class WallpaperDescription {
}
