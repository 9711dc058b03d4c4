/*
 * Downloads the activity's imagePath through BitmapDownloader on a background thread and sends the
 * result in a message to the activity's handler.
 */
package com.syvivex.activity;

import android.os.Message;

import com.syvivex.utils.BitmapDownloader;

/**
 * 测试图片加载
 * 
 */
class TestImageLoadThread extends Thread {

	final TestActivity activity;

	TestImageLoadThread(TestActivity testActivity) {
		this.activity = testActivity;
	}

	@Override
	public void run() {

		Message msg = new Message();
		// 获取图片
		msg.obj = BitmapDownloader.download(activity.imagePath);
		// Delivery goes through the handler so the bitmap is set on the handler's thread, not on
		// this one.
		activity.handler.sendMessage(msg);
	}

};
