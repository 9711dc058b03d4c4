/*
 * Shows one product from its intent extras: the name, state and productSeq, each on its own line.
 * The title is chosen by the unbuy flag, and the back control closes the screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 宝藏详情：产品名称和状态；unbuy 为尚未购买的产品 <br>
 */
public class MyTreasureDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_text);
		Intent intent = getIntent();
		// A missing unbuy extra counts as false, so the title falls back to 宝藏详情.
		boolean unbuy = intent.getBooleanExtra("unbuy", false);
		((TextView) findViewById(R.id.titleText)).setText(unbuy ? "产品详情" : "宝藏详情");
		findViewById(R.id.titleBack).setOnClickListener(this);
		((TextView) findViewById(R.id.titleContent)).setText(intent.getStringExtra("name") + "\n状态："
				+ intent.getStringExtra("state") + "\n产品编号：" + intent.getStringExtra("productSeq"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
