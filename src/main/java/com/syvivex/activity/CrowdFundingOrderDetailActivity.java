/*
 * Shows the orders of one crowdfunding product in a titled list. onCreate takes the product name
 * and sequence from the launching intent, binds an adapter over orderList and sends one
 * queryGfOrderList request tagged 410. onResponse fills that same list from the gfOrderList JSON
 * string and then tells the adapter to redraw, so the parser and the adapter meet only through the
 * shared list instance.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.adapter.CrowdFundingOrderAdapter;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.utils.AmountFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个众筹项目的订单 <br>
 */
public class CrowdFundingOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The adapter is built with this exact instance and parseList writes rows into it, so this
	 * object is what links the two.
	 */
	private List<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
	private CrowdFundingOrderAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("productName"));
		findViewById(R.id.titleBack).setOnClickListener(this);
		orderAdapter = new CrowdFundingOrderAdapter(this, orderList);
		((ListView) findViewById(R.id.titleList)).setAdapter(orderAdapter);

		String productSeq = getIntent().getStringExtra("productSeq");
		showProgressDialog("正在获取数据，请稍候", false);
		// The progress dialog shown above is dismissed at the top of onResponse, whatever the
		// reply is.
		SessionRequest.send(this, "queryGfOrderList", 410, "productSeq", productSeq);
	}

	/**
	 * Returns AmountFormatter's text for the amount followed by the yuan character.
	 */
	public CharSequence formatAmount(String amount) {
		return AmountFormatter.format(amount) + "元";
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// Dismissing before this check means a null map or another request's reply still closes
		// the progress dialog.
		if (map == null || requestCode != 410) {
			return;
		}
		// Only transStat "S" counts as success; any other value shows respMsg in an alert with
		// request code 0.
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		ResponseParser.parseList((String) map.get("gfOrderList"), orderList);
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
