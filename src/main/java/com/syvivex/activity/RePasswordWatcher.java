/*
 * Reuses PasswordWatcher's edit handling for the repeated trade password, recording into
 * rePasswordFilled instead of passwordFilled.
 */
package com.syvivex.activity;

/**
 * 设置交易密码：重复交易密码监听，与新密码监听相同，只是记在 rePasswordFilled
 */
class RePasswordWatcher extends PasswordWatcher {

	RePasswordWatcher(SetTradePassWordActivity activity) {
		super(activity);
	}

	@Override
	void setFilled(boolean filled) {
		activity.rePasswordFilled = filled;
	}

}
