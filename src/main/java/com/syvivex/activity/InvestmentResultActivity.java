/*
 * Purchase result screen that shows a success line, the proName extra and the transAmt extra on
 * three lines. transAmt arrives already formatted by InvestmentSureActivity. The back button
 * finishes, and the home button is handled by InvestmentResultHomeClickListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 购买结果 <br>
 */
public class InvestmentResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmentresult);
		((TextView) findViewById(R.id.titleText)).setText("购买结果");
		findViewById(R.id.titleBack).setOnClickListener(this);
		((TextView) findViewById(R.id.investmentResult_text)).setText("购买成功\n" + getIntent().getStringExtra("proName")
				+ "\n￥" + getIntent().getStringExtra("transAmt"));
		findViewById(R.id.investmentResult_home).setOnClickListener(new InvestmentResultHomeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
