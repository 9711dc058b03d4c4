/*
 * Shows the user's reward history as a paged pull-to-refresh list, with the total reward amount
 * above it, and opens a detail screen for a tapped row. queryDisList fetches one page (request
 * flag 121), and handleQueryList appends its rows to dataList. A full page of 20 rows enables
 * load-more and advances pageNum, so the next pull asks for the following page. Tapping a row
 * stores its index in selectedIndex, queryDetail sends that row's date and sequence id (flag 122),
 * and handleDetail passes the returned fields to ReturnPresentDetailActivity as intent extras.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.adapter.ReturnHistoryAdapter;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DateFormatter;
import com.syvivex.utils.DebugLog;
import com.syvivex.view.XListView;
import com.syvivex.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnPresentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

	private ImageView backImage;
	private TextView totalMoneyText;
	private XListView historyList;
	private ReturnHistoryAdapter adapter;
	/**
	 * Row maps built by handleQueryList, each with transDate, transSeqId, disCountDesc, disAmt and
	 * disTime; the adapter reads this same list.
	 */
	private List dataList;
	/**
	 * Page number the next queryDisList sends; updateListView advances it only after a full page.
	 */
	private int pageNum = 1;
	/**
	 * Rows of the most recent page; its length, not the size of dataList, decides whether more
	 * pages exist.
	 */
	private JSONArray resultArray;
	/**
	 * Index into dataList of the tapped row; it is -1 until onItemClick sets it, so queryDetail
	 * must only run after a tap.
	 */
	private int selectedIndex = -1;
	/**
	 * True after a pull-to-refresh and false after load-more; tells handleQueryList whether to
	 * clear dataList before adding the new page.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_present);
		initViews();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back);
		totalMoneyText = (TextView) findViewById(R.id.textViewReturnPresentMoney);
		historyList = (XListView) findViewById(R.id.returnpresent_history_listView);
		backImage.setOnClickListener(this);
		dataList = new ArrayList();
		queryDisList(pageNum);
		adapter = new ReturnHistoryAdapter(this, dataList);
		historyList.setPullLoadEnable(true);
		historyList.setOnItemClickListener(this);
		historyList.setAdapter(adapter);
		historyList.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void queryDisList(int pageNum) {
		String data[][] = new String[4][2];
		// 商户号
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		// 用户手机号
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();
		// 页数
		data[2][0] = "pageNum";
		data[2][1] = pageNum + "";
		// 校验值
		data[3][0] = "chkValue";
		// pageNum is not part of chkValue; only merId, usrMp and the sign key are.
		data[3][1] = md5(
				data[0][1] + data[1][1]
						+ UserSession.getInstance().getSignKey()).toUpperCase();
		String dataString = buildJsonParams(data);
		sendHttpRequest("queryMyDisList", ApiConfig.SERVER_URL, dataString,
				"post", null, 121, 20000);
	}

	/**
	 * 获取详细回报
	 */
	private void queryDetail() {
		String data[][] = new String[4][2];
		// 商户号
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		data[1][0] = "transDate";
		data[1][1] = (String) ((Map) dataList.get(selectedIndex)).get("transDate");
		data[2][0] = "transSeqId";
		data[2][1] = (String) ((Map) dataList.get(selectedIndex)).get("transSeqId");
		// 校验值
		data[3][0] = "chkValue";
		data[3][1] = md5(
				data[0][1] + data[1][1] + data[2][1]
						+ UserSession.getInstance().getSignKey()).toUpperCase();
		String dataString = buildJsonParams(data);
		sendHttpRequest("queryMyDisDetail", ApiConfig.SERVER_URL, dataString,
				"post", null, 122, 20000);
	}

	@Override
	public void onResponse(HashMap dataMap, int flag) {
		super.onResponse(dataMap, flag);
		dismissProgressDialog();
		switch (flag) {
		case 121:
			handleQueryList(dataMap);
			break;
		case 122:
			handleDetail(dataMap);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		DebugLog.log("111111111");
		isRefresh = true;
		pageNum = 1;
		// Load-more is turned off until the page-1 reply decides again whether more pages exist.
		historyList.setAdapter(adapter);
		historyList.setPullLoadEnable(false);
		queryDisList(pageNum);
	}

	@Override
	public void onLoadMore() {

		DebugLog.log("222222222");
		isRefresh = false;
		// pageNum was already advanced by updateListView after the last full page, so this
		// requests the next page, and isRefresh false makes the reply append.
		queryDisList(pageNum);

	}

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
		stopListRefresh();
	}

	// /////////////////设置列表//////////////////////////
	public void updateListView() {
		stopListRefresh();
		// A first page gets a new adapter over dataList; later pages only notify the existing one.
		if (pageNum == 1) {
			adapter = new ReturnHistoryAdapter(this, dataList);
			historyList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// 20 is the page size: a page of 20 rows moves pageNum from 1 to 2 and keeps load-more on,
		// while a page of 7 turns load-more off and leaves pageNum as it is.
		if (resultArray.length() == 20) {
			historyList.setPullLoadEnable(true);
			pageNum++;
		} else {
			historyList.setPullLoadEnable(false);
		}
		historyList.setLoadingMore(false);
	}

	private void stopListRefresh() {
		historyList.stopRefresh();
		historyList.stopLoadMore();
		historyList.setRefreshTime(DateFormatter.format(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
	}

	// /////////////////异步返回内容处理//////////////////////////
	private void handleDetail(HashMap dataMap) {
		if ("S".equals(dataMap.get("transStat"))) {
			Intent i = new Intent(ReturnPresentActivity.this,
					ReturnPresentDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			JSONObject detail;
			try {
				// getString throws for any missing key, in which case the method returns and no
				// screen is opened.
				detail = new JSONObject((String) dataMap.get("myDisDetail"));
				i.putExtra("disAmt", detail.getString("disAmt"));
				i.putExtra("bizType", detail.getString("bizType"));
				i.putExtra("bizTypeDesc", detail.getString("bizTypeDesc"));
				i.putExtra("transAmt", detail.getString("transAmt"));
				i.putExtra("orderId", detail.getString("orderId"));
				i.putExtra("transDesc", detail.getString("transDesc"));
				i.putExtra("transTime", detail.getString("transTime"));
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			startActivity(i);
		} else {
			showToast(this, (String) dataMap.get("respMsg"), 0);
		}
	}

	private void handleQueryList(HashMap dataMap) {
		DebugLog.log(dataMap.toString() + "bbb");
		stopListRefresh();
		if ("S".equals(dataMap.get("transStat"))) {
			DebugLog.log("sssssssssssssssssssssssssssssssssssssssssss");
			if (isRefresh) {
				// Old rows are dropped only once a refresh has succeeded, so a refresh that fails
				// keeps the current rows on screen.
				dataList.clear();
			}
			String totalAmtDis = (String) dataMap.get("totalAmtDis");
			totalMoneyText.setText(totalAmtDis);
			try {
				resultArray = new JSONArray((String) dataMap
						.get("resultList"));

				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject object = resultArray.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// optString yields an empty string for a missing key, so one incomplete row
					// does not abort the page.
					map.put("transDate", object.optString("transDate"));
					map.put("transSeqId", object.optString("transSeqId"));
					map.put("disCountDesc", object.optString("disCountDesc"));
					map.put("disAmt", object.optString("disAmt"));
					map.put("disTime", object.optString("disTime"));
					dataList.add(map);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				resultArray = new JSONArray();
			}

			// This runs even if parsing failed part-way: rows added before the failure are kept,
			// and load-more is turned off.
			updateListView();
		} else {
			showToast(this, (String) dataMap.get("respMsg"), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from dataList: position 0 is ignored, and position n
		// selects dataList index n - 1, so position 3 opens row 2.
		if (position == 0)
			return;
		// 防止重复加载更多和刷新操作
		if (historyList.isRefreshing())
			return;
		if (position == dataList.size() - 1 && historyList.isLoadingMore())
			return;
		if (dataList != null && dataList.size() >0) {
			selectedIndex = position - 1;
			queryDetail();
		}
	}
}
