/*
 * Enables submit only when the SMS code is exactly six characters long.
 */
package com.syvivex.activity;

import android.text.Editable;

/**
 * 添加银行卡：短信验证码监听，满6位启用按钮
 */
class AuthCodeWatcher extends AddBankCardWatcher {

	AuthCodeWatcher(AddBankCardActivity activity) {
		super(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both 5 and 7 characters disable the button, so only a length of exactly 6 enables it.
		setSubmitReady(s.length() == 6);
	}

}
