/*
 * Main-thread side of the URL image screen. On message code 38183 it shows the activity's bitmap
 * field in photoView, and this code must match the one ShowImgFromUrlThread sends.
 */
package com.syvivex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ShowImgFromUrlHandler extends Handler {

	final ShowImgFromUrlActivity activity;
	
	ShowImgFromUrlHandler(ShowImgFromUrlActivity showImgFromUrlActivity) {
		this.activity = showImgFromUrlActivity;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 38183) {
			try {
				activity.photoView.setImageBitmap(activity.bitmap);
			} catch (Exception e) {
			}
		}
	}
}
