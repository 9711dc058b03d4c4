/*
 * Shows the houses held under the user's name. onCreate sends one queryHouseList request (code
 * 414), and its houseList string is parsed into propertyList for the adapter; a transStat other
 * than S shows respMsg in an alert instead. Row clicks go to MyPropertyItemClickListener, and the
 * title's right text opens PropertyListActivity.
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
 * 我的物业：名下房屋，点一行看该房屋的账单；右上角查询物业账单 <br>
 */
public class MyPropertyActivity extends BaseActivity implements View.OnClickListener {

	List<Map<String, String>> propertyList = new ArrayList<Map<String, String>>();
	private MyPropertyAdapter propertyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText("我的物业");
		findViewById(R.id.titleBack).setOnClickListener(this);
		TextView searchText = (TextView) findViewById(R.id.titleRight);
		searchText.setText("账单查询");
		searchText.setVisibility(View.VISIBLE);
		searchText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.titleList);
		propertyAdapter = new MyPropertyAdapter(this);
		listView.setAdapter(propertyAdapter);
		listView.setOnItemClickListener(new MyPropertyItemClickListener(this));

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryHouseList", 414);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// A response with no map or with another request code is ignored.
		if (map == null || requestCode != 414) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// Rows are added to propertyList without clearing it first; the query is sent only once,
		// from onCreate.
		ResponseParser.parseList((String) map.get("houseList"), propertyList);
		propertyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only titleRight and titleBack are registered, so any other id reaching here is the back
		// control.
		if (v.getId() == R.id.titleRight) {
			startActivity(new Intent(this, PropertyListActivity.class));
		} else {
			finish();
		}
	}
}
