package com.syvivex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Groups a card number in fours ("6222 0000 1111 2222") while it is typed; readers strip the spaces. */
public class CardNumberTextWatcher implements TextWatcher {
	private final EditText editText;

	public CardNumberTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0)
				sb.append(' ');
			sb.append(digits.charAt(i));
		}
		if (!sb.toString().equals(s.toString())) {
			editText.setText(sb);
			editText.setSelection(editText.length());
		}
	}
}
