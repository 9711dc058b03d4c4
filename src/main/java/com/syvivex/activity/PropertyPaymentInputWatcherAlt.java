/*
 * Searches payments once the input has six or more characters. It shows the loading state, then
 * calls PropertyPaymentActivity.searchPayment with the text and the field key.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**输入满6位时执行查询*/
class PropertyPaymentInputWatcherAlt implements TextWatcher {

	final PropertyPaymentActivity activity;
	private final String fieldKey;
	
	PropertyPaymentInputWatcherAlt(PropertyPaymentActivity activity,String fieldKey) {
		this.activity = activity;
		this.fieldKey = fieldKey;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every change that leaves six or more characters, deletions included; below six
		// nothing happens and no loading state is shown.
		if(s == null || s.length() < 6) {
			return;
		}
		activity.showLoading();
		final String key = s.toString();
		// 执行查询
		PropertyPaymentActivity.searchPayment(activity,key,fieldKey);
	}

}
