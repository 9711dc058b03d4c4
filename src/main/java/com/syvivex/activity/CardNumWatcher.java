/*
 * Records whether the card number field is filled and turns submit on only when both flags and the
 * protocol agreement all hold.
 */
package com.syvivex.activity;

import android.text.Editable;

/**
 * 添加银行卡：卡号监听（TelWatcher 以同样方式监听预留手机号）
 */
class CardNumWatcher extends AddBankCardWatcher {

	CardNumWatcher(AddBankCardActivity activity) {
		super(activity);
	}

	/** 记下本输入框是否已填写 */
	void setFilled(boolean filled) {
		// The flag is stored on the activity, so the condition checked below can also see the
		// other watcher's flag.
		activity.cardBinReady = filled;
	}

	@Override
	public void afterTextChanged(Editable s) {
		setFilled(s.length() > 0);
		// 卡号、手机号均已填写且同意协议时才启用按钮
		setSubmitReady(activity.cardBinReady && activity.cardTypeReady && activity.agreedToProtocol);
	}

}
