/*
 * Shows the user's red packet history. onCreate binds the adapter to historyList and sends
 * queryRedPacketHistory with code 172. onResponse replaces the list from redHistoryList, and
 * onRequestError closes the spinner.
 */
package com.syvivex.red_packets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.SessionRequest;
import com.syvivex.adapter.RedPacketsHistoryAdapter;
import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的红包：领取记录
 */
public class MyRedpackets extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ListView historyListView;
	/**
	 * A raw list shared with RedPacketsHistoryAdapter and filled with the maps ResponseParser
	 * produces.
	 */
	private List historyList = new ArrayList();
	private RedPacketsHistoryAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_redpackets);
		backButton = (ImageView) findViewById(R.id.myRedpacketsBack);
		historyListView = (ListView) findViewById(R.id.myRedpacketsListView);
		backButton.setOnClickListener(this);
		historyAdapter = new RedPacketsHistoryAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		queryRedPacketHistory();
	}

	private void queryRedPacketHistory() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryRedPacketHistory", 172);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// Dismissal comes first, so any reply, even a null map or another code, closes the
		// spinner.
		if (map == null || requestCode != 172) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			// Cleared before parsing, so a repeated query replaces the rows; if the JSON array is
			// bad, the list stays empty or only partly filled.
			historyList.clear();
			ResponseParser.parseList((String) map.get("redHistoryList"), historyList);
			historyAdapter.notifyDataSetChanged();
		} else {
			// On a failure status respMsg is shown as a toast and the current list is left
			// untouched.
			showToast(context, (String) map.get("respMsg"), 2000);
		}
	}

	@Override
	protected void onRequestError() {
		// Transport errors go to the error path, not onResponse, so the spinner must also be
		// closed here.
		super.onRequestError();
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
