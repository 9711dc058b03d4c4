/*
 * Lists the people the user invited, one page at a time. onCreate sends the first request, the
 * list's refresh listener asks for more through loadData, and onResponse adds each page to
 * inviteList for the adapter. pageNum names the next page to request. hasMore turns false once a
 * page comes back short, which blocks every later page request. The progress dialog and the list's
 * refresh state are reset on every response and on request failure.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请，分页显示邀请的好友
 */
public class MyInviteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private RefreshListView listView;
	MyInviteAdapter inviteAdapter;
	List inviteList = new ArrayList();
	int lastVisibleItem;
	int pageNum = 1;
	// 上一页不足20条时不再加载更多
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite);
		backButton = (ImageView) findViewById(R.id.myInviteBack);
		titleView = (TextView) findViewById(R.id.myInviteTitle);
		listView = (RefreshListView) findViewById(R.id.myInviteListView);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		inviteAdapter = new MyInviteAdapter(this);
		listView.setAdapter(inviteAdapter);
		listView.setonRefreshListener(new MyInviteScrollListener(this));
		loadData();
	}

	/**
	 * 加载第 pageNum 页
	 */
	void loadData() {
		// Page 1 is always requested; later pages are skipped once a page with fewer than 20 rows
		// has arrived.
		if (pageNum > 1 && !hasMore) {
			return;
		}
		showProgressDialog("正在获取数据，请稍候", true);
		// Request code 173 is what onResponse matches; the page number is sent as a decimal
		// string.
		SessionRequest.send(this, "queryInviteList", 173, "pageNum", pageNum + "");
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// Runs before the checks below, so the list leaves its refreshing state even for an empty
		// or unrelated response.
		listView.completeRefresh();
		if (map == null || requestCode != 173) {
			return;
		}
		if ("S".equals(map.get("transStat"))) {
			// Only a first-page response replaces the list; later pages are appended.
			if (pageNum == 1) {
				inviteList.clear();
			}
			try {
				JSONArray array = new JSONArray((String) map.get("inviteList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("telphone", jo.optString("telphone"));
					item.put("name", jo.optString("name"));
					item.put("openDate", jo.optString("openDate"));
					item.put("openTime", jo.optString("openTime"));
					inviteList.add(item);
				}
				// A full page of 20 rows keeps loading open, while a page of 13 ends it. When the
				// last page holds exactly 20 rows, one more request returns 0 rows and that ends
				// it.
				hasMore = array.length() == 20;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Advances even when the JSON could not be parsed, so the next load asks for the
			// following page.
			pageNum++;
			inviteAdapter.notifyDataSetChanged();
		} else {
			showToast(context, (String) map.get("respMsg"), 2000);
		}
	}

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
		listView.completeRefresh();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
