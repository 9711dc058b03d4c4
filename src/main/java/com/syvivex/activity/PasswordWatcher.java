package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 设置交易密码：新交易密码监听
 */
class PasswordWatcher implements TextWatcher {

	final SetTradePassWordActivity activity;

	PasswordWatcher(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.passwordFilled = s.length() > 0;
		activity.updateNextButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
