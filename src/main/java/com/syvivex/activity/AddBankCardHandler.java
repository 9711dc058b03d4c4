/*
 * Updates the send-code button text on AddBankCardActivity from messages posted to this handler.
 */
package com.syvivex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 添加银行卡：刷新验证码发送按钮文字
 */
class AddBankCardHandler extends Handler {

	final AddBankCardActivity activity;

	AddBankCardHandler(AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Messages with what 1 carry the new text in obj. All other values of what are ignored.
		case 1:
			activity.sendCodeText.setText(msg.obj.toString());
			break;
		}
	}
}
