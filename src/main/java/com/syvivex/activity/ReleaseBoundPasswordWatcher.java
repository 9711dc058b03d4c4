/*
 * Enables the release button once the password field has six or more characters, colouring it
 * bt_color and calling checkTransPassword. Below six characters it makes the button unclickable
 * and uses bt_color_enable.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ReleaseBoundPasswordWatcher implements TextWatcher {

	final ReleaseBoundActivity activity;

	ReleaseBoundPasswordWatcher(ReleaseBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so typing a seventh or later character calls checkTransPassword
		// again.
		if (s.toString().length() >= 6) {
			activity.releaseButton.setClickable(true);
			activity.releaseButton.setBackgroundColor(activity
					.getResources().getColor(R.color.bt_color));
			activity.checkTransPassword();
		} else {
			activity.releaseButton.setClickable(false);
			activity.releaseButton.setBackgroundColor(activity
					.getResources().getColor(R.color.bt_color_enable));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
