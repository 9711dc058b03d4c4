/*
 * Displays one reward record from the intent extras that ReturnPresentActivity.handleDetail fills:
 * two amounts with the 元 unit, business type description, transaction description, order id and a
 * reformatted transaction time.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ReturnPresentDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// 界面上的ID
	// 金额
	private TextView returnText;
	private TextView transactionText;
	private TextView projectText;
	private TextView describeText;
	private TextView timeText;
	private TextView orderText;

	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_present_detail);
		initViews();
		fillData();
	}

	// ////////////初始化//////////////////////
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back);
		returnText = (TextView) findViewById(R.id.string_detail_return);
		transactionText = (TextView) findViewById(R.id.string_detail_transaction);
		projectText = (TextView) findViewById(R.id.string_detail_project);
		describeText = (TextView) findViewById(R.id.string_detail_describe);
		timeText = (TextView) findViewById(R.id.string_detail_time);
		orderText = (TextView) findViewById(R.id.string_detail_order);
		backImage.setOnClickListener(this);
	}

	// ////////////填充数据//////////////////////
	private void fillData() {
		// Amount extras are shown exactly as received, with the 元 unit appended.
		returnText.setText(getIntent().getStringExtra("disAmt") + "元");
		transactionText.setText(getIntent().getStringExtra("transAmt") + "元");
		projectText.setText(getIntent().getStringExtra("bizTypeDesc"));
		describeText.setText(getIntent().getStringExtra("transDesc"));
		String transTime = getIntent().getStringExtra("transTime");
		StringBuilder sb = new StringBuilder();
		// transTime is read as a compact digit string: characters 0-3, 4-5 and 6-7 become the date
		// joined by dashes, and 8-9 and 10-11 become the hour and minute, so anything past the
		// twelfth character is dropped; fewer than 12 characters makes substring throw.
		sb.append(transTime.substring(0, 4)).append("-").append(transTime.substring(4, 6)).append("-")
		.append(transTime.substring(6, 8)).append(" ").append(transTime.substring(8, 10))
		.append(":").append(transTime.substring(10, 12));
		timeText.setText(sb.toString());
		orderText.setText(getIntent().getStringExtra("orderId"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
