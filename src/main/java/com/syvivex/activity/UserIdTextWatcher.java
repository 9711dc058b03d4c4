package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录账号监听 <br>
 */

class UserIdTextWatcher implements TextWatcher {

	private final LoginActivity activity;

	UserIdTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 手机号为11位
		activity.userIdFilled = s.length() == 11;
		activity.updateLoginButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
