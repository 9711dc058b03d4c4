/*
 * On each change of the login password field, records in passwordFilled whether the length lies
 * within 6 to 16, then lets LoginActivity refresh its login button. For example, 5 characters give
 * false and 16 give true.
 */
package com.syvivex.activity;

import android.text.TextWatcher;
import com.syvivex.utils.InputWatcher;

/**
 * 登录密码监听 <br>
 */

class PasswordTextWatcher extends InputWatcher {

	private final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 密码长度6到16位
		activity.passwordFilled = s.length() >= 6 && s.length() <= 16;
		activity.updateLoginButton();
	}

}
