package com.syvivex.swipcodewithcamera;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 查询支付方式后弹出的支付密码框的输入监听：输入满 6 位时关闭对话框并发起转账
 */
class QueryPayCallback implements TextWatcher {

	final SwipCodeWithMoneyInputActivity activity;

	QueryPayCallback(SwipCodeWithMoneyInputActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence s, int i, int j, int k) {

	}

	public void onTextChanged(CharSequence s, int i, int j, int k) {
		if (s != null && s.length() >= 6) {
			activity.dismissDialog();
			activity.password = s.toString();
			activity.requestTransfer();
		}
	}
}
