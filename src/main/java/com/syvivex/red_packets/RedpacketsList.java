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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包：可抢的红包和手气排行
 */
public class RedpacketsList extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ListView packetListView;
	private ListView luckyListView;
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
		if (map == null || requestCode != 171) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			readList((String) map.get("redPacketList"), packetList,
					new String[] { "issuerName", "expBeginDate", "expBeginTime", "wishContent", "second" });
			readList((String) map.get("luckyList"), luckyList, new String[] { "usrMp", "transAmt" });
			packetAdapter.notifyDataSetChanged();
			luckyAdapter.notifyDataSetChanged();
		} else {
			showToast(context, (String) map.get("respMsg"), 2000);
		}
	}

	/**
	 * 把 JSON 数组的各项按 keys 取值放入 list
	 */
	static void readList(String json, List list, String[] keys) {
		list.clear();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				HashMap<String, String> item = new HashMap<String, String>();
				for (String key : keys) {
					item.put(key, jo.optString(key));
				}
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
