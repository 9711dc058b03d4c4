/*
 * Shows crowdfunding projects in a pull-to-refresh list, fetched with code 407 twenty at a time.
 * pageNum is the next page to ask for and goes up only after a reply parses. hasMore stops further
 * requests once a short page arrives. Each item's keys are renamed to the ones the adapter reads,
 * and a tap opens the detail screen for that project.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.utils.AmountFormatter;
import com.syvivex.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 众筹项目列表，滑到底部加载下一页，每页20条 <br>
 */
public class CrowdFundingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Package-private, filled in place here and read through this activity by CrowdFundingAdapter.
	 */
	List<Map<String, String>> projectList = new ArrayList<Map<String, String>>();
	/**
	 * The next page to request. Page 1 also means the list is cleared when its reply arrives.
	 */
	int pageNum = 1;
	/**
	 * Stays true until a page returns fewer than 20 items.
	 */
	private boolean hasMore = true;
	private RefreshListView listView;
	private CrowdFundingAdapter projectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding);
		((TextView) findViewById(R.id.titleText)).setText("众筹");
		findViewById(R.id.titleBack).setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.crowdfunding_list);
		projectAdapter = new CrowdFundingAdapter(this, listView);
		listView.setAdapter(projectAdapter);
		listView.setonRefreshListener(new CrowdFundingScrollListener(this));
		listView.setOnItemClickListener(this);
		loadMore();
	}

	/** 请求第 pageNum 页；上一页不满20条时不再请求 */
	void loadMore() {
		// The first page is always requested. Later pages are requested only while the last page
		// came back full.
		if (pageNum > 1 && !hasMore) {
			return;
		}
		String page = String.valueOf(pageNum);
		SessionRequest.send(this, "queryGfProductList", 407, "pageNum", page);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		// The refresh indicator is stopped before the reply is checked, so it also stops on failed
		// or unrelated replies.
		listView.completeRefresh();
		if (map == null || requestCode != 407) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			return;
		}
		// A reply to page 1 replaces the list. Replies to later pages are appended.
		if (pageNum == 1) {
			projectList.clear();
		}
		try {
			JSONArray products = new JSONArray((String) map.get("queryGfProductListResults"));
			for (int i = 0; i < products.length(); i++) {
				// 与首页众筹卡片相同的键：图片、期限天数和利率换成列表使用的键
				HashMap<String, String> item = ResponseParser.parse(products.getString(i));
				// Copies neImagePath, timeLimitDay and the formatted rate into the keys imagePath,
				// timeLimit and usrProfitRate. The original keys are kept as well.
				item.put("imagePath", item.get("neImagePath"));
				item.put("timeLimit", item.get("timeLimitDay"));
				item.put("usrProfitRate", AmountFormatter.formatRate(item.get("profitRate"), item.get("floatProfitRate")));
				projectList.add(item);
			}
			// Exactly 20 items means there may be another page. For example, a page of 20 leads to
			// a request for page 2, while a page of 13 stops paging.
			hasMore = products.length() == 20;
			// Only reached when the array parsed, so a JSONException leaves pageNum on the same
			// page for the next request.
			pageNum++;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		projectAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRequestError() {
		// A failed request still stops the refresh indicator. Nothing else changes.
		listView.completeRefresh();
	}

	/** 列表有一行下拉头，数据从第1行开始 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row takes position 0, so position 1 corresponds to projectList index 0.
		Map<String, String> item = projectList.get(position - 1);
		Intent intent = new Intent(this, CrowdFundingDetailActivity.class);
		intent.putExtra("batch", item.get("batch"));
		intent.putExtra("productSeq", item.get("productSeq"));
		intent.putExtra("imagePath", item.get("imagePath"));
		intent.putExtra("productName", item.get("productName"));
		intent.putExtra("shortName", item.get("shortName"));
		intent.putExtra("isShowRecord", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
