/*
 * Enables submit once the trade password has at least six characters and immediately asks the
 * activity to verify it.
 */
package com.syvivex.activity;

import android.text.Editable;

/**
 * 添加银行卡：交易密码监听，满6位即校验交易密码
 */
class AddBankCardPasswordWatcher extends AddBankCardWatcher {

	AddBankCardPasswordWatcher(AddBankCardActivity activity) {
		super(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because the test is at least six and not exactly six, every further change while the
		// length is six or more, such as typing a seventh character, triggers verification again.
		boolean ready = s.toString().length() >= 6;
		setSubmitReady(ready);
		if (ready) {
			activity.verifyTransPassword();
		}
	}

}
