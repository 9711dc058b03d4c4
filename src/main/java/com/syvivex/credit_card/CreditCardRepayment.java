package com.syvivex.credit_card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;

/**
 * 信用卡还款 <br>
 */
public class CreditCardRepayment extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_text);
		((TextView) findViewById(R.id.titleText)).setText("信用卡还款");
		findViewById(R.id.titleBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
