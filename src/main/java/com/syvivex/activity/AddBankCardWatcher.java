/*
 * Shared base for the add-bank-card field watchers. Each subclass decides when input is ready and
 * calls setSubmitReady to switch the submit button.
 */
package com.syvivex.activity;

import com.syvivex.utils.InputWatcher;

/**
 * 添加银行卡页各输入框监听的共同部分：按输入是否就绪启用提交按钮并换上对应底色
 */
abstract class AddBankCardWatcher extends InputWatcher {

	final AddBankCardActivity activity;

	AddBankCardWatcher(AddBankCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * This toggles clickability, not the enabled state. Ready uses R.color.bt_color and not ready
	 * uses R.color.bt_color_enable.
	 */
	void setSubmitReady(boolean ready) {
		activity.submitButton.setClickable(ready);
		activity.submitButton.setBackgroundColor(activity.getResources().getColor(ready ? R.color.bt_color : R.color.bt_color_enable));
	}
}
