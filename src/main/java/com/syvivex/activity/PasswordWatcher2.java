package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 添加银行卡：交易密码监听，满6位即校验交易密码
 */
class PasswordWatcher2 implements TextWatcher {

	final AddBankCardActivity activity;

	PasswordWatcher2(AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() >= 6) {
			activity.submitButton.setClickable(true);
			activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
			activity.verifyTransPassword();
		} else {
			activity.submitButton.setClickable(false);
			activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
