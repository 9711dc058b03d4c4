/*
 * Turns messages into calls on BarCodePayActivity and ignores any other what. The no-argument
 * Handler constructor binds it to the looper of the thread that creates it, so these calls run on
 * that thread.
 */
package com.syvivex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 付款码页面的消息处理：1 刷新付款码，2 查询扫码结果
 */
class PayHandler extends Handler {

	private final BarCodePayActivity activity;

	PayHandler(BarCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.genTransCode();
			break;
		case 2:
			activity.queryScpResult();
			break;
		default:
			break;
		}
	}
}
