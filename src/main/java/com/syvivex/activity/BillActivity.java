/*
 * Shows today's transaction logs as a paged, pull-to-refresh list that can be narrowed by
 * transaction type and by status. Each load goes through loadBills, which posts a signed request
 * for pageNum with the current transType and transStat filters. onResponse picks the reply out by
 * key 31, advances pageNum on success and hands the reply to parseBills, which sorts each entry
 * into in-progress or completed lists and redraws the list. Resume, refresh and the status buttons
 * restart at page 1, while a touch scroll to the list end asks for the next page. The loadState
 * flag, shared by the scroll handler, both reply handlers and parseBills, blocks further scroll
 * loads while one is pending and after a short page.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivex.adapter.ClassifyAdapter;
import com.syvivex.session.BillLog;
import com.syvivex.session.UserSession;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.view.OnListScrollListener;
import com.syvivex.view.RefreshListView;
import com.syvivex.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnListScrollListener so RefreshListView can report scrolls and pull-to-refresh
 * through onScroll, onScrollStateChanged and onRefresh.
 */
public class BillActivity extends BaseActivity implements View.OnClickListener,
		OnListScrollListener {

	private LinearLayout topFilterLayout;
	ImageView topArrow;

	private LinearLayout allLayout;
	private ImageView allImage;
	private LinearLayout onLayout;
	private ImageView onImage;
	private ImageView backButton;

	private RefreshListView listView;
	/**
	 * Last successful reply; parseBills reads its transEntryLogs string from here, so it must be
	 * set before parseBills runs.
	 */
	private Map responseMap;
	private BillAdapter billAdapter;

	/**
	 * Entries whose transStat is "I"; completedBills holds all others, and both are created in
	 * onCreate and filled by parseBills.
	 */
	List inProgressBills;
	List completedBills;

	JSONArray logs;
	JSONObject currentLog;
	/**
	 * One past the index of the last visible row, as set by onScroll, and compared against the
	 * adapter count plus one to detect the list end.
	 */
	protected int lastVisibleIndex;
	/**
	 * 0 allows a scroll-triggered load; 1 blocks it, either while a page is pending or after a
	 * page with fewer than 20 entries.
	 */
	int loadState = 0;

	/**
	 * Status filter sent with each request: empty for all, "P" after the on-layout button.
	 */
	private String transStat = "";
	/**
	 * Page the next request asks for; onResponse increments it after each successful reply, so
	 * once page 1 has loaded it holds 2.
	 */
	int pageNum = 1;
	private boolean showLoading = true;

	private AdapterView.OnItemClickListener classifyClickListener = new ClassifyClickListener(
			this);
	private GridView billGrid;

	LinearLayout classifyLayout;
	List filterItems = new ArrayList();
	/**
	 * Type filter code sent with each request, starting as the first filter's empty code.
	 */
	String transType;
	private ClassifyAdapter classifyAdapter;

	/**
	 * Builds seven name/value pairs, the last a check value over the others, turns them into a
	 * JSON body with buildJsonParams and posts it; the reply comes back to onResponse or
	 * onRequestError.
	 */
	final void loadBills() {
		if (showLoading) {
			showProgressDialog("加载中，请稍候", true);
		}
		String[][] params = new String[7][2];

		params[0][0] = "usrMerId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "pageNum";
		params[2][1] = pageNum + "";
		params[3][0] = "transType";
		params[3][1] = transType;
		params[4][0] = "transStat";
		params[4][1] = transStat;
		params[5][0] = "role";
		params[5][1] = UserSession.getInstance().getRole();
		params[6][0] = "chkValue";
		// The check value signs the first six parameter values plus the sign key, joined in
		// this order, and is then upper-cased. An empty transType or transStat adds nothing to the
		// joined text.
		params[6][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[4][1] + params[5][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();

		String req = buildJsonParams(params);
		DebugLog.log("req:" + req);

		// 31 tags this request so onResponse can pick its reply out by key.
		this.sendHttpRequest("queryTodayTransLogPage",
				ApiConfig.SERVER_URL, req, "post", null,
				31, 20000);
	}

	private void parseBills() {
		// pageNum was already advanced in onResponse, so 2 here means page 1 just arrived: the old
		// entries are dropped and replaced, while later pages append.
		if (pageNum == 2) {
			completedBills.clear();
			inProgressBills.clear();
		}
		try {
			logs = new JSONArray((String) responseMap.get("transEntryLogs"));
			// A full page (20 bills) may have more after it; a shorter one is the last, so no further page is asked.
			loadState = logs.length() == 20 ? 0 : 1;

			if (logs.length() == 0) {
				this.showToast(context, "加载完毕！", 0);
			}

			for (int i = 0; i < logs.length(); i++) {
				currentLog = logs.getJSONObject(i);

				String tradeDesc = currentLog.optString("tradeDesc");
				String acctDateDesc = currentLog.optString("acctDateDesc");
				String acctDate = currentLog.optString("acctDate");
				String transStatDesc = currentLog.optString("transStatDesc");
				String transAmtDesc = currentLog.optString("transAmtDesc");
				String transAmt = currentLog.optString("transAmt");
				String ordId = currentLog.optString("ordId");
				String sysSeqId = currentLog.optString("sysSeqId");
				String transType = currentLog.optString("transType");
				String transStat = currentLog.optString("transStat");
				String creditBankId = currentLog.optString("creditBankId");

				BillLog billLog = new BillLog(tradeDesc, acctDateDesc,
						transStatDesc, transAmtDesc, ordId, sysSeqId,
						transType, acctDate, transStat, transAmt);
				billLog.setCreditBankId(creditBankId);
				// Only status "I" counts as in progress; an absent transStat gives optString's
				// empty string and lands in completedBills.
				if ("I".equals(transStat)) {
					this.inProgressBills.add(billLog);
				} else {
					this.completedBills.add(billLog);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.billAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_account_book);

		initViews();
		this.inProgressBills = new ArrayList();
		this.completedBills = new ArrayList();

		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the activity reloads from page 1, replacing the list when the reply
		// arrives.
		pageNum = 1;
		loadBills();
	}

	private void bindListeners() {
		this.topFilterLayout.setOnClickListener(this);
		this.onLayout.setOnClickListener(this);
		this.allLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

		this.billAdapter = new BillAdapter(this);
		listView.setAdapter(billAdapter);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(new BillItemClickListener(this));
	}

	private void initViews() {
		String billType[] = null;
		String transTypes[] = null;

		classifyLayout = (LinearLayout) findViewById(R.id.classifiLayout);

		// Role "A" gets two type filters, other roles four; billType and transTypes are parallel
		// arrays, so a new label needs a code at the same index.
		if ("A".equals(UserSession.getInstance().getRole())) {
			billType = new String[] { "全部", "扫码付款" };
			transTypes = new String[] { "", "19" };
		} else {
			billType = new String[] { "全部", "充值", "取现", "扫码收款" };
			transTypes = new String[] { "", "06", "07", "24" };
		}
		transType = transTypes[0];

		for (int i = 0; i < billType.length; i++) {
			Map m = new HashMap();
			m.put("transType", transTypes[i]);
			m.put("billDesc", billType[i]);
			// Only the first item, with the empty code, starts selected, matching the initial
			// transType.
			if (i == 0) {
				m.put("isSelected", "Y");
			} else {
				m.put("isSelected", "N");
			}
			filterItems.add(m);
		}

		classifyLayout = (LinearLayout) findViewById(R.id.classifiLayout);
		billGrid = ((GridView) findViewById(R.id.gridView));
		// Alpha 80 out of 255.
		classifyLayout.getBackground().setAlpha(80);//设置背景透明度  

		classifyAdapter = new ClassifyAdapter(this, filterItems);
		billGrid.setAdapter(classifyAdapter);
		billGrid.setOnItemClickListener(classifyClickListener);

		backButton = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		topFilterLayout = ((LinearLayout) findViewById(R.id.accountBookLinearLayoutTop));
		this.topArrow = ((ImageView) findViewById(R.id.accountBookImageViewTop));
		this.allLayout = ((LinearLayout) findViewById(R.id.accountBookLinearLayoutAll));
		this.allImage = ((ImageView) findViewById(R.id.accountBookImageViewAll));
		this.onLayout = ((LinearLayout) findViewById(R.id.accountBookLinearLayoutOn));
		this.onImage = ((ImageView) findViewById(R.id.accountBookImageViewOn));
		this.listView = ((RefreshListView) findViewById(R.id.accountBookListView));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState,
			int lastVisibleIndex) {
		// Plus one, so with 20 bills the end is reached when onScroll's index is 21, for example
		// first row 15 with 6 visible.
		int itemNum = billAdapter.getCount() + 1;
		// on a touch scroll, load the next page once the list end is visible
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& this.lastVisibleIndex == itemNum
				&& loadState != 1) {
			// A paging load runs without the progress dialog.
			showLoading = false;
			loadState = 1; // no further page is asked until this one's reply is in
			loadBills();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int refreshState) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onResponse(HashMap map, int key) {
		super.onResponse(map, key);
		dismissProgressDialog();
		listView.completeRefresh();
		// loadState resets before parseBills so that parseBills can set it back to 1 on a short
		// page; a non-success reply leaves pageNum unchanged, so the next load asks for the same
		// page.
		loadState = 0;
		if (map != null && key == 31) {
			if ("S".equals(map.get("transStat"))) {
				pageNum++;
				this.responseMap = map;
				parseBills();
			}

		}
	}

	@Override
	public void onRefresh(final int flag) {
		// Pull-to-refresh restarts at page 1 without a dialog; pageNum becoming 2 after the reply
		// makes parseBills replace the list.
		pageNum = 1;
		showLoading = false;
		loadBills();
	}

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
		listView.completeRefresh();
		loadState = 0;
	}

	/**
	 * Hides the filter panel and resets the arrow, as the hide branch of the top bar's toggle
	 * does.
	 */
	public void onClassifiCancel(View v) {
		classifyLayout.setVisibility(LinearLayout.GONE);
		topArrow.setBackgroundResource(R.drawable.iconaccountoff);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.accountRestDetailImageViewBack: {
			this.finish();
			break;
		}
		case R.id.accountBookLinearLayoutTop: {
			// Redraws the grid from filterItems' isSelected values before showing or hiding it.
			this.classifyAdapter.notifyDataSetChanged();
			if (classifyLayout.isShown()) {
				classifyLayout.setVisibility(LinearLayout.GONE);
				topArrow.setBackgroundResource(R.drawable.iconaccountoff);
			} else {
				classifyLayout.setVisibility(LinearLayout.VISIBLE);
				topArrow.setBackgroundResource(R.drawable.iconaccounton);
			}
			break;
		}
		case R.id.accountBookLinearLayoutAll: {
			// Unlike the on-layout button, this keeps showLoading as last set, so after a refresh
			// or scroll load the dialog stays off.
			transStat = "";
			pageNum = 1;
			loadBills();
			this.onImage.setBackgroundColor(this.getResources().getColor(
					R.color.line_color));
			this.allImage.setBackgroundColor(this.getResources().getColor(
					R.color.bt_color));
			break;
		}
		case R.id.accountBookLinearLayoutOn: {
			// Filters to status "P" and restarts at page 1 with the dialog shown; the colour swap
			// marks which status button is active.
			transStat = "P";
			pageNum = 1;
			showLoading = true;
			loadBills();
			this.onImage.setBackgroundColor(this.getResources().getColor(
					R.color.bt_color));
			this.allImage.setBackgroundColor(this.getResources().getColor(
					R.color.line_color));
			break;
		}
		default:
			break;
		}
	}
}
