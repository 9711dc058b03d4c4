package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 添加银行卡：短信验证码监听，满6位启用按钮
 */
class AuthCodeWatcher implements TextWatcher {

	final AddBankCardActivity activity;

	AuthCodeWatcher(AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean ready = s.length() == 6;
		activity.submitButton.setClickable(ready);
		activity.submitButton.setBackgroundColor(activity.getResources().getColor(ready ? R.color.bt_color : R.color.bt_color_enable));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
