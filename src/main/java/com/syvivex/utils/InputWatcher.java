/*
 * A TextWatcher that does nothing, so subclasses such as CardNumberTextWatcher and
 * AmountTextWatcher override only the callback they need.
 */
package com.syvivex.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框监听的基类，子类只覆盖需要的方法 <br>
 */
public class InputWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
