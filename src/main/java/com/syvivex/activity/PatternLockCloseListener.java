/*
 * Closes the pattern lock activity it was built with by calling finish on a click.
 */
package com.syvivex.activity;

import android.view.View;

class PatternLockCloseListener implements android.view.View.OnClickListener {

	final PatternLockActivity activity;

	PatternLockCloseListener(PatternLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
