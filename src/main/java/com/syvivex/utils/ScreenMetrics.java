/*
 * Holds the screen width and height in pixels, either in a lazily created singleton or in a fresh
 * map per call.
 */
package com.syvivex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕尺寸(像素) <br>
 */
public class ScreenMetrics {

	private static ScreenMetrics instance;

	public final int width;
	public final int height;

	private ScreenMetrics(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public static void init(Context context) {
		instance = new ScreenMetrics(context);
	}

	public static ScreenMetrics get() {
		if (instance == null) {
			// Falls back to the application instance when init was never called; this needs
			// Application.onCreate to have run, since before that getInstance returns null.
			init(Application.getInstance());
		}
		return instance;
	}

	/** 键 "screenWidth"、"screenHeight"，值为Integer */
	public static Map<String, Integer> getScreenInfo(Context context) {
		// Reads the metrics again instead of using the cached instance, so the map reflects the
		// given context as it is now.
		ScreenMetrics metrics = new ScreenMetrics(context);
		Map<String, Integer> info = new HashMap<String, Integer>();
		info.put("screenWidth", metrics.width);
		info.put("screenHeight", metrics.height);
		return info;
	}
}
