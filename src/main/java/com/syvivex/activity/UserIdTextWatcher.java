/*
 * Keeps LoginActivity's userIdFilled flag in step with the account field and asks the activity to
 * refresh its login button on each change.
 */
package com.syvivex.activity;

import android.text.TextWatcher;
import com.syvivex.utils.InputWatcher;

/**
 * 登录账号监听 <br>
 */

class UserIdTextWatcher extends InputWatcher {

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

}
