/*
 * Shows one payment result as a single multi-line text built from string extras of the launching
 * intent; the back button finishes the screen.
 */
package com.syvivex.swipcodewithcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;

/**
 * 扫码支付结果
 */
public class SwipCodeWithCameraPayResultDetail extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipcodewithcamerapayresult);
		((ImageView) findViewById(R.id.swipcodepayresult_Back)).setOnClickListener(this);
		// Each line reads one extra by its key; a missing extra is concatenated as the text "null"
		// rather than causing a failure.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.swipcodepayresult_detail)).setText(
				"交易金额：￥" + intent.getStringExtra("transAmt")
				+ "\n收款方：" + intent.getStringExtra("custShowName")
				+ "\n订单号：" + intent.getStringExtra("ordId")
				+ "\n交易时间：" + intent.getStringExtra("sysDateTime")
				+ "\n支付状态：" + intent.getStringExtra("payStat")
				+ "\n付款方式：" + intent.getStringExtra("oppSide")
				+ "\n支付凭证号：" + intent.getStringExtra("payConCode")
				+ "\n返现金额：" + intent.getStringExtra("disAmt")
				+ "\n交易日期：" + intent.getStringExtra("transDate")
				+ "\n交易流水号：" + intent.getStringExtra("transSeqId"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
