/*
 * Logs at debug level under one tag, with a Throwable's stack trace or the String.valueOf text of
 * anything else.
 */
package com.syvivex.utils;

import android.util.Log;

/**
 * 调试日志 <br>
 */
public class DebugLog {

	private static final String TAG = "syvivex";

	public static void log(Object msg) {
		if (msg instanceof Throwable) {
			Log.d(TAG, "", (Throwable) msg);
		} else {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
