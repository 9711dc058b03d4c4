/*
 * Shows the outcome of a recharge or withdrawal that succeeded, using the flag and transAmt extras
 * the recharge screen passes. Its only button goes through ResultHomeClickListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 充值 / 取现结果 <br>
 */
public class AccountEncashResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_encash_result);
		// Only flag 0 reads as recharge. A missing flag defaults to 1 and so reads as withdrawal.
		// For example, flag 0 with transAmt "12.50" shows "充值成功\n￥12.50".
		String action = getIntent().getIntExtra("flag", 1) == 0 ? "充值" : "取现";
		((TextView) findViewById(R.id.encashResult_title)).setText(action + "结果");
		((TextView) findViewById(R.id.encashResult_text)).setText(action + "成功\n￥" + getIntent().getStringExtra("transAmt"));
		findViewById(R.id.encashResult_button).setOnClickListener(new ResultHomeClickListener(this));
	}
}
