/*
 * Sets whatever Bitmap the message carries on the test activity's image view, whatever the message
 * code.
 */
package com.syvivex.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 测试图片加载
 * 
 */
class TestImageHandler extends Handler {

	final TestActivity activity;

	TestImageHandler(TestActivity testActivity) {
		this.activity = testActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 设置加载到的图片
		activity.imageView.setImageBitmap((Bitmap) msg.obj);
	}

};
