/*
 * Fetches an image URL synchronously and decodes it into a Bitmap.
 */
package com.syvivex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载图片（阻塞，在子线程调用）<br>
 */
public class BitmapDownloader {

	/** 失败时返回null */
	public static Bitmap download(String url) {
		// try-with-resources closes the stream on both paths; a malformed URL is also an
		// IOException and yields null.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
