/*
 * Click handler for the scan error screen's OK button; it only finishes that activity.
 */
package com.syvivex.swipcodewithcamera;

import android.view.View;

/**
 * 扫码错误界面的确定按钮：关闭界面
 */
class ErrorOkClickListener implements View.OnClickListener {

	final SwipeCodeErrorActivity activity;

	ErrorOkClickListener(SwipeCodeErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
