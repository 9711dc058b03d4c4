/*
 * Keeps the amount screen's OK button enabled, with the matching background color, only while the
 * amount field holds at least one character.
 */
package com.syvivex.swipcodewithcamera;

import com.syvivex.activity.R;
import com.syvivex.utils.InputWatcher;

/**
 * 金额输入监听：有金额时才可点确定
 */
class AmountTextWatcher extends InputWatcher {

	final SwipCodeWithMoneyInputActivity activity;

	AmountTextWatcher(SwipCodeWithMoneyInputActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any single character enables the button, whether or not it forms a valid amount; a null
		// sequence counts as empty.
		boolean filled = s != null && s.length() > 0;
		activity.okButton.setEnabled(filled);
		activity.okButton.setBackgroundColor(activity.getResources().getColor(
				filled ? R.color.bt_color : R.color.bt_color_enable));
	}
}
