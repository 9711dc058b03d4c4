/*
 * Lists customers for the signed-in user. onCreate shows a spinner and sends queryCustomerList
 * with code 419. onResponse parses the customerList JSON into the list the adapter reads.
 */
package com.syvivex.butler;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.SessionRequest;
import com.syvivex.adapter.CustomerAdapter;
import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管家：所管小区的住户 <br>
 */
public class MhButlerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with CustomerAdapter, which reads it directly; any change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> customerList = new ArrayList<HashMap<String, String>>();
	private CustomerAdapter customerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText("管家");
		findViewById(R.id.titleBack).setOnClickListener(this);
		customerAdapter = new CustomerAdapter(this, customerList);
		((ListView) findViewById(R.id.titleList)).setAdapter(customerAdapter);

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryCustomerList", 419);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		// Dismissed first, so the spinner closes even for a null map or another request code;
		// super.onResponse is not called here.
		dismissProgressDialog();
		if (map == null || requestCode != 419) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// parseList appends and the list is not cleared, so it holds the rows of every successful
		// reply so far.
		ResponseParser.parseList((String) map.get("customerList"), customerList);
		customerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
