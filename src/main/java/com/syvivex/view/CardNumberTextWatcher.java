/*
 * Rebuilds the spacing of the whole text after every edit and writes it back only when it differs;
 * PhoneNumberFormatter reuses this loop with its own spaceBefore.
 */
package com.syvivex.view;

import android.text.Editable;
import android.widget.EditText;
import com.syvivex.utils.InputWatcher;

/**
 * Groups a card number in fours ("6222 0000 1111 2222") while it is typed; readers strip the spaces.
 * PhoneNumberFormatter groups a phone number the same way at other places.
 */
public class CardNumberTextWatcher extends InputWatcher {
	private final EditText editText;

	public CardNumberTextWatcher(EditText editText) {
		this.editText = editText;
	}

	/** Whether a space goes before digit i. */
	boolean spaceBefore(int i) {
		// Digits at indexes 4, 8 and 12 get a space before them, so 16 digits become 19
		// characters.
		return i > 0 && i % 4 == 0;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (spaceBefore(i))
				sb.append(' ');
			sb.append(digits.charAt(i));
		}
		// The equality check ends the recursion: setText fires this watcher again, and the second
		// pass finds nothing to change.
		if (!sb.toString().equals(s.toString())) {
			editText.setText(sb);
			// The cursor always moves to the end, even after an edit in the middle.
			editText.setSelection(editText.length());
		}
	}
}
