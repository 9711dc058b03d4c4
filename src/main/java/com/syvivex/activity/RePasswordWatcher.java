package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 设置交易密码：重复交易密码监听
 */
class RePasswordWatcher implements TextWatcher {

	final SetTradePassWordActivity activity;

	RePasswordWatcher(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.rePasswordFilled = s.length() > 0;
		activity.updateNextButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
