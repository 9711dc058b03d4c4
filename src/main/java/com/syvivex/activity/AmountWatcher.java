package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 转账金额输入监听：有金额时标记已填写并刷新下一步按钮
 */
class AmountWatcher implements TextWatcher {

	final TransferPayActivity activity;

	AmountWatcher(TransferPayActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence s, int i, int j, int k) {

	}

	public void onTextChanged(CharSequence s, int i, int j, int k) {
		activity.amountChecked = s != null && s.length() > 0;
		activity.updateNextButton();
	}
}
