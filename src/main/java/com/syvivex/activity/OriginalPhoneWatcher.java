/*
 * After each edit of the registered phone field, sets both phoneFilled and agreed on
 * SetTradePassWordActivity to whether exactly 11 characters are present. It then has the activity
 * refresh its agreement button.
 */
package com.syvivex.activity;

import android.text.Editable;
import com.syvivex.utils.InputWatcher;

/**
 * 设置交易密码：注册手机号监听
 */
class OriginalPhoneWatcher extends InputWatcher {

	final SetTradePassWordActivity activity;

	OriginalPhoneWatcher(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 注册手机号满11位才可进行下一步
		activity.phoneFilled = s.length() == 11;
		activity.agreed = activity.phoneFilled;
		activity.updateAgreementButton();
	}

}
