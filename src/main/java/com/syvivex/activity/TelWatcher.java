package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 添加银行卡：预留手机号监听
 */
class TelWatcher implements TextWatcher {

	final AddBankCardActivity activity;

	TelWatcher(AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.cardTypeReady = s.length() > 0;
		// 卡号、手机号均已填写且同意协议时才启用按钮
		boolean ready = activity.cardBinReady && activity.cardTypeReady && activity.agreedToProtocol;
		activity.submitButton.setClickable(ready);
		activity.submitButton.setBackgroundColor(activity.getResources().getColor(ready ? R.color.bt_color : R.color.bt_color_enable));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
