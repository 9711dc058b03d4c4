/*
 * Lists the user's crowdfunding holdings from one queryMyGfList request (409). A tapped row opens
 * CrowdFundingOrderDetailActivity with its productSeq and productName, which that screen uses for
 * its order query and title.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.utils.AmountFormatter;
import com.syvivex.utils.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的众筹：持有中和已结束的众筹，点一行看订单 <br>
 */
public class MyCrowdfundingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Rows are maps parsed from myGfProductList; the list position is the row index onItemClick
	 * reads.
	 */
	List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
	private MyCrowdfundingAdapter productAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText("我的众筹");
		findViewById(R.id.titleBack).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.titleList);
		productAdapter = new MyCrowdfundingAdapter(this);
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(this);

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryMyGfList", 409);
	}

	/** 两位小数；空值显示为空 */
	CharSequence formatAmount(String amount) {
		// Null or empty amounts return "" instead of reaching AmountFormatter.
		return amount == null || amount.length() == 0 ? "" : AmountFormatter.format(amount);
	}

	/** yyyyMMdd → yyyy-MM-dd */
	CharSequence formatDate(String date) {
		// The input must be in yyyyMMdd form and is returned with dashes between year, month and
		// day.
		return DateFormatter.format(DateFormatter.parse(date, "yyyyMMdd"), "yyyy-MM-dd");
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 409) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// The adapter is notified only after the list has been filled.
		ResponseParser.parseList((String) map.get("myGfProductList"), productList);
		productAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CrowdFundingOrderDetailActivity.class);
		// These extra keys match the ones CrowdFundingOrderDetailActivity reads: productSeq for
		// its request and productName for its title.
		intent.putExtra("productSeq", productList.get(position).get("productSeq"));
		intent.putExtra("productName", productList.get(position).get("productName"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
