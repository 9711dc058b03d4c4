/*
 * Each load starts its own thread, which checks the shared cache and downloads on a miss.
 * Successful downloads are cached, and the result is posted back through a main-looper handler.
 */
package com.syvivex.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.syvivex.utils.Application;
import com.syvivex.utils.BitmapDownloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载网络图片：子线程下载，主线程回调 <br>
 * Downloaded bitmaps are kept in a static cache shared by every loader.
 */
public class ImageLoader {

	/**
	 * Keyed by url; ConcurrentHashMap lets loader threads read and write at once, but it rejects a
	 * null url.
	 */
	private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public void load(final String url, final ImageLoadCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = cache.get(url);
				if (bitmap == null) {
					bitmap = BitmapDownloader.download(url);
					// Failed downloads are not cached, so the next load retries. Two loads of the
					// same url started together may both download.
					if (bitmap != null) {
						cache.put(url, bitmap);
					}
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Each delivery wraps the bitmap in a new drawable; null is passed on
						// failure.
						callback.onImageLoaded(result == null ? null
								: new BitmapDrawable(Application.getInstance().getResources(), result), url);
					}
				});
			}
		}.start();
	}
}
