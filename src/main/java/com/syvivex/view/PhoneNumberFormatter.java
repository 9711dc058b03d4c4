/*
 * Reuses CardNumberTextWatcher's spacing loop and changes only where the spaces go.
 */
package com.syvivex.view;

import android.widget.EditText;

/** Spaces a phone number as "138 1234 5678" while it is typed; readers strip the spaces. */
public class PhoneNumberFormatter extends CardNumberTextWatcher {

	public PhoneNumberFormatter(EditText editText) {
		super(editText);
	}

	@Override
	boolean spaceBefore(int i) {
		// Spaces before digits 3 and 7 give groups of 3-4-4 for 11 digits.
		return i == 3 || i == 7;
	}
}
