/*
 * Downloads and decodes the image at the activity's url into its bitmap field, then sends code
 * 38183 so ShowImgFromUrlHandler displays it.
 */
package com.syvivex.activity;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**网络加载图片*/
class ShowImgFromUrlThread extends Thread {

	final ShowImgFromUrlActivity activity;

	ShowImgFromUrlThread(ShowImgFromUrlActivity showImgFromUrlActivity) {
		this.activity = showImgFromUrlActivity;
	}
	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			URL url = new URL(activity.url);
			inputStream = url.openStream();
			activity.bitmap = BitmapFactory.decodeStream(inputStream);
			// If decoding fails, BitmapFactory yields null and the message is still sent; an
			// exception while opening the URL skips the message.
			activity.handler.sendEmptyMessage(38183);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
