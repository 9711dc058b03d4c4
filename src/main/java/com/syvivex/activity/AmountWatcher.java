/*
 * Records whether a transfer amount has been entered and tells TransferPayActivity to re-evaluate
 * its next button.
 */
package com.syvivex.activity;

import com.syvivex.utils.InputWatcher;

/**
 * 转账金额输入监听：有金额时标记已填写并刷新下一步按钮
 */
class AmountWatcher extends InputWatcher {

	final TransferPayActivity activity;

	AmountWatcher(TransferPayActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int i, int j, int k) {
		// A null or empty text counts as not filled. Any single character, including "0", counts
		// as filled.
		activity.amountChecked = s != null && s.length() > 0;
		activity.updateNextButton();
	}
}
