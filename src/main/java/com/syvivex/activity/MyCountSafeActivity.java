/*
 * Security center showing real-name and trade-password status from UserSession. The status is
 * refreshed in onResume, so a change made on a screen opened from here shows on return. The
 * real-name row opens RealNameActivity only while the user is unverified. The trade-password row
 * picks its screen by isTransPwdSet, and the pattern-lock row always opens PatternLockActivity.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvivex.session.UserSession;

/**
 * 安全中心：实名认证、交易密码和手势密码
 */
public class MyCountSafeActivity extends BaseActivity implements View.OnClickListener {

	private TextView realNameText, tradePasswordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_count_safe);
		realNameText = (TextView) findViewById(R.id.myCountSafeTextViewRealName);
		tradePasswordText = (TextView) findViewById(R.id.myCountSafeTextViewTradePassword);
		findViewById(R.id.myCountSafeImageViewBack).setOnClickListener(this);
		findViewById(R.id.myCountSafeLinearLayoutRealName).setOnClickListener(this);
		findViewById(R.id.myCountSafeLinearLayoutTradePassword).setOnClickListener(this);
		findViewById(R.id.myCountSafeLinearLayoutPatternLock).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so the labels follow the session
		// after returning.
		realNameText.setText(UserSession.getInstance().isVerified() ? "已认证" : "未认证");
		tradePasswordText.setText(UserSession.getInstance().isTransPwdSet() ? "已设置" : "未设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myCountSafeImageViewBack:
			finish();
			break;
		case R.id.myCountSafeLinearLayoutRealName:
			// Once the user is verified, tapping this row does nothing.
			if (!UserSession.getInstance().isVerified()) {
				startActivity(new Intent(this, RealNameActivity.class));
			}
			break;
		case R.id.myCountSafeLinearLayoutTradePassword:
			// 已设置则重设，未设置则设置
			startActivity(new Intent(this, UserSession.getInstance().isTransPwdSet()
					? forgetTradePassWordActivity.class : SetTradePassWordActivity.class));
			break;
		case R.id.myCountSafeLinearLayoutPatternLock:
			startActivity(new Intent(this, PatternLockActivity.class));
			break;
		}
	}
}
