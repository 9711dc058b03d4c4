/*
 * Loads grabbable red packets and the luck ranking with one queryRedPacketList request (code 171).
 * The reply fills two lists, each backing its own adapter.
 */
package com.syvivex.red_packets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.SessionRequest;
import com.syvivex.adapter.LuckyListAdapter;
import com.syvivex.adapter.RedPacketsAdapter;
import com.syvivex.network.http.api.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * 抢红包：可抢的红包和手气排行
 */
public class RedpacketsList extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ListView packetListView;
	private ListView luckyListView;
	/**
	 * Both lists are raw and shared with their adapters, which read the maps that ResponseParser
	 * adds.
	 */
	private List packetList = new ArrayList();
	private List luckyList = new ArrayList();
	private RedPacketsAdapter packetAdapter;
	private LuckyListAdapter luckyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpackets_list);
		backButton = (ImageView) findViewById(R.id.redpacketsListBack);
		packetListView = (ListView) findViewById(R.id.redpacketsListView);
		luckyListView = (ListView) findViewById(R.id.redpacketsLuckyListView);
		backButton.setOnClickListener(this);
		packetAdapter = new RedPacketsAdapter(this, packetList);
		packetListView.setAdapter(packetAdapter);
		luckyAdapter = new LuckyListAdapter(this, luckyList);
		luckyListView.setAdapter(luckyAdapter);
		queryRedPacketList();
	}

	private void queryRedPacketList() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryRedPacketList", 171);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// The spinner closes before the checks, so replies for other codes or a null map still
		// dismiss it.
		if (map == null || requestCode != 171) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			// Each list is cleared right before its own parse, so a reply replaces both sets; a
			// bad luckyList array does not undo packet rows already parsed.
			packetList.clear();
			ResponseParser.parseList((String) map.get("redPacketList"), packetList);
			luckyList.clear();
			ResponseParser.parseList((String) map.get("luckyList"), luckyList);
			// Both adapters are notified only after both lists have been rebuilt.
			packetAdapter.notifyDataSetChanged();
			luckyAdapter.notifyDataSetChanged();
		} else {
			// On a failure status the previous lists remain and respMsg is shown as a toast.
			showToast(context, (String) map.get("respMsg"), 2000);
		}
	}

	@Override
	protected void onRequestError() {
		// Transport errors never reach onResponse, so this override is the only place the spinner
		// closes for them.
		super.onRequestError();
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
