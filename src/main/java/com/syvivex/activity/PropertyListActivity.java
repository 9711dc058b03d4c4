/*
 * Shows property bills found by owner phone or by house id, 20 per page. The two search watchers
 * call searchProperty, which restarts at page 1, and the list's refresh listener calls loadList
 * with append true for the next page. onResponse replaces or extends the rows according to the
 * appending flag recorded when the request was sent. items feed the adapter, while bills hold the
 * matching raw JSON objects that onClick copies into PropertyPaymentActivity. A successful payment
 * there runs the same query again from page 1.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivex.adapter.PropertyListAdapter;
import com.syvivex.model.PropertyItem;
import com.syvivex.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物业缴费账单列表：按户主手机号搜索（至少6位）或按房屋编号精确查询（6位），滑到底部加载下一页，每页20条 <br>
 */
public class PropertyListActivity extends BaseActivity implements View.OnClickListener {

	PropertyListAdapter listAdapter;
	int lastVisible;
	int pageNum = 1;
	private List<PropertyItem> items = new ArrayList<PropertyItem>();
	/**
	 * Kept in step with items, index for index, so a row position also picks out its raw bill.
	 */
	private List<JSONObject> bills = new ArrayList<JSONObject>();
	/**
	 * Both start empty, so the first load from onCreate sends an empty queryType and queryKey.
	 */
	private String queryType = "";
	private String queryKey = "";
	/**
	 * Remembers whether the request in flight was a next-page load, because its response is
	 * handled later in onResponse.
	 */
	private boolean appending;
	private boolean hasMore = true;
	private RefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_list);
		((TextView) findViewById(R.id.titleText)).setText("物业账单");
		findViewById(R.id.titleBack).setOnClickListener(this);
		((EditText) findViewById(R.id.propertyList_search))
				.addTextChangedListener(new PropertyListSearchWatcher(this, "ownerMp"));
		((EditText) findViewById(R.id.propertyList_exact))
				.addTextChangedListener(new PropertyListExactWatcher(this, "houseId"));
		listView = (RefreshListView) findViewById(R.id.propertyList_list);
		listAdapter = new PropertyListAdapter(this, items);
		listView.setAdapter(listAdapter);
		listView.setonRefreshListener(new PropertyListScrollListener(this));
		showLoading();
		loadList(this, false);
	}

	void showLoading() {
		showProgressDialog("正在查询，请稍候", false);
	}

	/** 按 fieldKey（ownerMp 或 houseId）从第1页重新查询 */
	static void searchProperty(PropertyListActivity activity, String key, String fieldKey) {
		activity.queryType = fieldKey;
		activity.queryKey = key;
		// hasMore is not reset here, but loadList ignores it when append is false, so a new search
		// is always sent.
		activity.pageNum = 1;
		loadList(activity, false);
	}

	/** append 为 true 时请求下一页接在后面，false 时替换列表 */
	static void loadList(PropertyListActivity activity, boolean append) {
		// Only next-page loads are stopped once a page has come back short.
		if (append && !activity.hasMore) {
			return;
		}
		activity.appending = append;
		String page = String.valueOf(activity.pageNum);
		SessionRequest.send(activity, "queryPropertyBillList", 418, "queryType", activity.queryType, "queryKey",
				activity.queryKey, "pageNum", page);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		listView.completeRefresh();
		if (map == null || requestCode != 418) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// A fresh query or search clears both lists together, keeping them aligned.
		if (!appending) {
			items.clear();
			bills.clear();
		}
		try {
			JSONArray billList = new JSONArray((String) map.get("billList"));
			for (int i = 0; i < billList.length(); i++) {
				JSONObject bill = billList.getJSONObject(i);
				bills.add(bill);
				items.add(new PropertyItem(bill.getString("feeTypeDesc"), bill.getString("ownerName"),
						bill.getString("houseAddr"), bill.getString("merName"), bill.getString("merAddr"),
						bill.getString("billAmtDesc"), bill.getString("billScope"), bill.getString("billStat")));
			}
			// A page of 20 rows leaves more to load; a page of 7 rows ends paging.
			hasMore = billList.length() == 20;
			// Inside the try, so after a parse error pageNum stays put and the next load asks for
			// the same page again.
			pageNum++;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRequestError() {
		dismissProgressDialog();
		listView.completeRefresh();
	}

	/** A paid bill comes back as paid: the same query is asked again from page 1. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The stored key and type repeat the last search from page 1, replacing the list with
			// the updated bill states.
			searchProperty(this, queryKey, queryType);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.propertylist_TextViewPayBt) {
			finish();
			return;
		}
		// 缴费: the row's bill, with its house, as the house's bill list hands it on
		Intent intent = new Intent(this, PropertyPaymentActivity.class);
		for (String key : PropertyPaymentActivity.BILL_KEYS) {
			// The button's tag is read as the row index into bills, and each BILL_KEYS field is
			// copied; optString turns a missing field into an empty string.
			intent.putExtra(key, bills.get((Integer) v.getTag()).optString(key));
		}
		// Request code 100 is what onActivityResult matches to run the query again.
		startActivityForResult(intent, 100);
	}
}
