/*
 * Shows the bills of the one house named by the houseId extra, with the house's address as a first
 * row that cannot be clicked. queryBills sends queryHouseBillList (code 415) at start. It sends it
 * again whenever a screen started with request code 100 returns RESULT_OK. onResponse replaces
 * billList with the parsed billList string.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一套房屋的物业账单；列表第一行是房屋地址，点账单去缴费，缴费后重新查询 <br>
 */
public class MyPropertyDetailsActivity extends BaseActivity implements View.OnClickListener {

	List<Map<String, String>> billList = new ArrayList<Map<String, String>>();
	String houseId;
	Intent houseIntent;
	private MyPropertyDetailsAdapter billAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		houseIntent = getIntent();
		houseId = houseIntent.getStringExtra("houseId");
		((TextView) findViewById(R.id.titleText)).setText("物业账单");
		findViewById(R.id.titleBack).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.titleList);
		TextView header = (TextView) View.inflate(this, R.layout.activity_myproperty_item, null);
		// The header text is comAddr, comName and houseAddr joined with no separator.
		header.setText(houseIntent.getStringExtra("comAddr") + houseIntent.getStringExtra("comName")
				+ houseIntent.getStringExtra("houseAddr"));
		// The header counts as a list position, so an item click at position 1 is billList index
		// 0.
		listView.addHeaderView(header, null, false);
		billAdapter = new MyPropertyDetailsAdapter(this);
		listView.setAdapter(billAdapter);
		listView.setOnItemClickListener(new MyPropertyDetailsItemClickListener(this));
		queryBills();
	}

	private void queryBills() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryHouseBillList", 415, "houseId", houseId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			queryBills();
		}
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 415) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// Cleared first, so a re-query after a payment replaces the rows instead of repeating
		// them.
		billList.clear();
		ResponseParser.parseList((String) map.get("billList"), billList);
		billAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
