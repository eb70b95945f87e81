/*
 * Loads asset images into a process-wide LruCache whose limit is an eighth of the maximum heap,
 * counted in kilobytes. getDrawable answers from the cache on the calling thread. On a miss it
 * queues the decode on one background thread and posts the result to the main looper, where the
 * entry is cached and the request is told. Two misses for the same path decode it twice, and the
 * later put replaces the earlier entry.
 */
package com.Zennevel.Sportcars2018.Wallpapers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets and keeps them in a memory cache shared by the whole app.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final AssetManager assets;
	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
		// An eighth of the heap, counted in kilobytes
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				// The entry size is in kilobytes to match the limit's unit; for example, a 480 x
				// 320 ARGB_8888 bitmap is 614400 bytes, which counts as 600.
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Holds the application context's assets and resources, so the singleton never keeps a
			// short-lived activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset at the path. Otherwise returns null, decodes the
	 * asset off the main thread and hands the image to the request on the main thread.
	 */
	public BitmapDrawable getDrawable(final String path, final ImageLoadRequest request) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable != null) {
			return drawable;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable decoded = decode(path);
				// A failed read gives null, so nothing is cached and the request is never called.
				if (decoded != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cache.put(path, decoded);
							request.onLoaded(decoded);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path) {
		try (InputStream in = assets.open(path)) {
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.e("ImageCache", "Can't read " + path, e);
			return null;
		}
	}
}
