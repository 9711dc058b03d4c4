/*
 * Message handler for the info fragment that ignores every message, since its switch holds only a
 * default case.
 */
package com.syvivex.account;

import android.os.Handler;
import android.os.Message;

class SimpleHandler extends Handler {
	final MyInfoFragment owner; // 外部类的一个引用

	SimpleHandler(MyInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
	};
}
