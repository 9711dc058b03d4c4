/*
 * For message code 1, writes the message object's text onto the send-code view; other codes are
 * ignored.
 */
package com.syvivex.activity;

import android.os.Handler;
import android.os.Message;

class SetTradePassWordHandler extends Handler {
	
	final SetTradePassWordActivity activity;

	SetTradePassWordHandler(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		 switch (msg.what) {
		  case 1:
		   if (msg.obj.toString() != null) {
			   activity.sendCodeTextView.setText(msg.obj.toString());
		   }
		   break;
		 }
	}
}
