/*
 * Lists the user's treasure products. onCreate sends queryTreasureList (code 406). onResponse
 * turns each object of the treasureList JSON string into a TreasureItem, appends it to
 * treasureList and then tells the adapter. A transStat other than S shows respMsg in an alert. Row
 * clicks are handled by MyTreasureItemClickListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.session.TreasureItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的宝藏：持有中和已结束的理财项目，点一行看详情 <br>
 */
public class MyTreasureActivity extends BaseActivity implements View.OnClickListener {

	List<TreasureItem> treasureList = new ArrayList<TreasureItem>();
	private MyTreasureProjectAdapter treasureAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		((TextView) findViewById(R.id.titleText)).setText("我的宝藏");
		findViewById(R.id.titleBack).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.titleList);
		treasureAdapter = new MyTreasureProjectAdapter(this);
		listView.setAdapter(treasureAdapter);
		listView.setOnItemClickListener(new MyTreasureItemClickListener(this));

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryTreasureList", 406);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null || requestCode != 406) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		try {
			// getString and getInt throw on a missing field, which ends the loop: rows parsed
			// before the bad one stay, and the rest are dropped.
			JSONArray items = new JSONArray((String) map.get("treasureList"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				// status 0 持有中，其他为已结束
				treasureList.add(new TreasureItem(item.getString("productSeq"), item.getString("productName"),
						item.getString("totalInvest"), item.getString("gain"), item.getString("arrivalDate"),
						item.getString("statDesc"), item.getInt("status")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so rows parsed before an error are still shown.
		treasureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
