/*
 * Tells SetTradePassWordActivity to re-evaluate its next button after every edit of the SMS code
 * field.
 */
package com.syvivex.activity;

import android.text.Editable;
import com.syvivex.utils.InputWatcher;

/**
 * 设置交易密码：短信验证码监听
 */
class VerificationCodeWatcher extends InputWatcher {

	final SetTradePassWordActivity activity;

	VerificationCodeWatcher(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 验证码长度在提交时校验，此处只刷新按钮状态
		activity.updateNextButton();
	}

}
