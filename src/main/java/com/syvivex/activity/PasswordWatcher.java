/*
 * After each edit of the new trade password field, records through setFilled whether the field is
 * non-empty, then has SetTradePassWordActivity refresh its next button. setFilled is the hook
 * RePasswordWatcher overrides to record the repeated password instead.
 */
package com.syvivex.activity;

import android.text.Editable;
import com.syvivex.utils.InputWatcher;

/**
 * 设置交易密码：新交易密码监听（RePasswordWatcher 以同样方式监听重复密码）
 */
class PasswordWatcher extends InputWatcher {

	final SetTradePassWordActivity activity;

	PasswordWatcher(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	/** 记下本输入框是否已填写 */
	void setFilled(boolean filled) {
		activity.passwordFilled = filled;
	}

	@Override
	public void afterTextChanged(Editable s) {
		setFilled(s.length() > 0);
		activity.updateNextButton();
	}

}
