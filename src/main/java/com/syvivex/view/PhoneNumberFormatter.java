package com.syvivex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Spaces a phone number as "138 1234 5678" while it is typed; readers strip the spaces. */
public class PhoneNumberFormatter implements TextWatcher {
	private final EditText editText;

	public PhoneNumberFormatter(EditText editText) {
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
			if (i == 3 || i == 7)
				sb.append(' ');
			sb.append(digits.charAt(i));
		}
		if (!sb.toString().equals(s.toString())) {
			editText.setText(sb);
			editText.setSelection(editText.length());
		}
	}
}
