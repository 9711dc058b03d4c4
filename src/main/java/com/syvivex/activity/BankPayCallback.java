package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机充值：选择银行卡后弹出的支付密码框的输入监听，输入满 6 位时关闭对话框并提交充值
 */
class BankPayCallback implements TextWatcher {

	final MobileRechargeActivity2 activity;

	BankPayCallback(MobileRechargeActivity2 activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence s, int i, int j, int k) {

	}

	public void onTextChanged(CharSequence s, int i, int j, int k) {
		if (s != null && s.length() >= 6) {
			activity.dismissDialog();
			activity.payPassword = s.toString();
			activity.submitRecharge();
		}
	}
}
