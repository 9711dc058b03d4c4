/*
 * Shows the pattern lock layout; its close control is handled by PatternLockCloseListener, which
 * is given this activity.
 */
package com.syvivex.activity;

import android.os.Bundle;

/**
 * 手势密码
 */
public class PatternLockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern_lock);
		findViewById(R.id.patternLockClose).setOnClickListener(new PatternLockCloseListener(this));
	}
}
