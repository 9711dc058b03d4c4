/*
 * Drives the marketing tab: it shows a list of launched activities with a four-digit use count,
 * and a paged coupon list for role "B". Requests go out through sendHttpRequest with a request
 * type (153 for activities, 161 for coupons), and onResponse routes each reply by that type.
 * Coupon pages append to the shared couponList, and pageNum and the loading flag coordinate
 * pull-to-refresh and load-more. Activities return from started screens through onActivityResult,
 * which reloads the matching list. RadioCheckListener, CouponItemClickListener and ViewHolder
 * reach into the package-private fields declared here.
 */
package com.syvivex.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvivex.activity.LaunchEventActivity;
import com.syvivex.activity.LaunchTicketActivity;
import com.syvivex.activity.MarketingManagementDetailActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.SaleCardDetailActivity;
import com.syvivex.adapter.ActivityLogAdapter;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销管理首界面
 */
public class MarketingFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

	/**
	 * Cached instance handed out by getInstance; a new one replaces it whenever the cached
	 * fragment is already added.
	 */
	private static MarketingFragment instance;
	ListView activityListView;
	private TextView launchActivitiesButton;// 发起活动
	TextView saleCardButton;// 发行卡券
	private TextView thousandsView;
	private TextView hundredsView;
	private TextView tensView;
	private TextView unitsView;
	LinearLayout emptyLayout;
	private String useCount;
	private List activityItems;
	private JSONArray activityLogs;
	private ActivityLogAdapter activityAdapter;
	XListView sendCardListView;
	View sendCardLayout;
	View activityManagerView;
	ArrayList<Map> couponList;
	private JSONArray couponJsonArray;
	TextView emptyHint;
	private CouponListAdapter couponAdapter;
	private int pageNum = 1;
	private boolean loading = false;
	boolean couponsEmpty = false;
	boolean activityEmpty = false;

	/**
	 * A fragment that is currently added is never handed out again; only an unattached cached one
	 * is reused.
	 */
	public static MarketingFragment getInstance() {
		if (instance == null || instance.isAdded()) {
			instance = new MarketingFragment();
		}
		return instance;
	}

	/**
	 * Sets loading before the request so onRefresh and onLoadMore ignore further pulls until a
	 * reply or error clears it.
	 */
	final void loadCoupons() {
		loading = true;
		showProgressDialog("加载中，请稍候", false);
		String[][] params = new String[7][2];
		params[0][0] = "usrMerId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "role";
		params[2][1] = UserSession.getInstance().getRole();
		params[3][0] = "couponsBatchId";
		params[3][1] = "";
		params[4][0] = "pageNum";
		params[4][1] = pageNum + "";
		params[5][0] = "havaCouponsRate";
		params[5][1] = "Y";
		params[6][0] = "chkValue";
		// The check value is the uppercased MD5 of merchant id, mobile, role, the empty batch id,
		// the page number and the session sign key concatenated in that order; havaCouponsRate is
		// not part of it.
		params[6][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[4][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String param = buildJsonParams(params);
		// Request type 161 comes back to onResponse, which hands the reply to
		// handleCouponsResponse.
		sendHttpRequest("queryMerCouponsList", ApiConfig.SERVER_URL, param, "post",
				null, 161, 20000, getActivity());
	}

	/**
	 * Same signing scheme as loadCoupons but over only merchant id, mobile, role and sign key; the
	 * reply returns as request type 153.
	 */
	private void loadActivities() {
		DebugLog.log("querySellActivity");
		String[][] params = new String[4][2];
		params[0][0] = "usrMerId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "role";
		params[2][1] = UserSession.getInstance().getRole();
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		showProgressDialog("正在获取数据，请稍候", false);
		String param = buildJsonParams(params);
		sendHttpRequest("querySellActivity", ApiConfig.SERVER_URL, param, "post", null,
				153, 20000, getActivity());
	}

	/**
	 * Ends both the refresh and the load-more animations, stamps the refresh time and hides the
	 * progress dialog, so it is safe to call from any completion path.
	 */
	private void stopListViewRefresh() {
		sendCardListView.stopRefresh();
		sendCardListView.stopLoadMore();
		sendCardListView.setRefreshTime(DateFormatter.format(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
		dismissProgressDialog();
	}

	/**
	 * Must run before any request, since the response handlers use the lists, adapters and views
	 * bound here.
	 */
	private void initViews(View view) {
		activityListView = (ListView) view.findViewById(R.id.marketingListView);
		launchActivitiesButton = (TextView) view
				.findViewById(R.id.launchActivities);
		saleCardButton = (TextView) view.findViewById(R.id.launchActivities1);
		thousandsView = (TextView) view.findViewById(R.id.shopsNumber1);
		hundredsView = (TextView) view.findViewById(R.id.shopsNumber2);
		tensView = (TextView) view.findViewById(R.id.shopsNumber3);
		unitsView = (TextView) view.findViewById(R.id.shopsNumber4);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.marketingMessageLinear);
		launchActivitiesButton.setOnClickListener(this);
		saleCardButton.setOnClickListener(this);
		activityListView.setOnItemClickListener(this);
		activityItems = new ArrayList();
		activityAdapter = new ActivityLogAdapter(
				getActivity(), activityItems);
		activityListView.setAdapter(activityAdapter);
		emptyHint = (TextView) view.findViewById(R.id.tv_zanwufaqi);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView sendCardButton = (TextView) view
				.findViewById(R.id.tv_sendcrad);
		sendCardButton.setCompoundDrawablePadding(40);
		activityManagerView = view
				.findViewById(R.id.include_act_manager);
		sendCardLayout = view.findViewById(R.id.Rl_send_card);
		sendCardLayout.setOnClickListener(this);
		sendCardListView = (XListView) view.findViewById(R.id.listview_send_card);
		RadioGroup chooseGroup = (RadioGroup) view
				.findViewById(R.id.radiogroup_chose);
		// Role "A" hides the tab chooser and sale button; "B" shows the chooser; any other role
		// keeps the layout's default visibility.
		if ("A".equals(UserSession.getInstance().getRole())) {
			textView1.setVisibility(View.VISIBLE);
			chooseGroup.setVisibility(View.GONE);
			saleCardButton.setVisibility(View.GONE);
		} else if ("B".equals(UserSession.getInstance().getRole())) {
			textView1.setVisibility(View.GONE);
			chooseGroup.setVisibility(View.VISIBLE);
			saleCardButton.setVisibility(View.GONE);
		}
		chooseGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
		couponList = new ArrayList();
		pageNum = 1; // the tab is one instance for every login: a new view starts again at page 1
		couponAdapter = new CouponListAdapter(
				this);
		sendCardListView.setAdapter(couponAdapter);
		// Load-more stays off until onCouponsLoaded sees a full page.
		sendCardListView.setPullLoadEnable(false);
		sendCardListView.setXListViewListener(this);
		sendCardListView.setOnItemClickListener(new CouponItemClickListener(
				this));
	}

	/**
	 * On success, parsed rows are appended to couponList rather than replacing it, so callers
	 * wanting a fresh list clear it and reset pageNum first, as onRefresh and onActivityResult do.
	 */
	private void handleCouponsResponse(HashMap map) {
		if ("S".equals(map.get("transStat"))) {
			couponJsonArray = new JSONArray(); // a list that does not parse holds no coupons (and no next page)
			try {
				couponJsonArray = new JSONArray((String) map.get("merCouponsList"));
				for (int i = 0; i < couponJsonArray.length(); i++) {
					JSONObject obj = couponJsonArray.getJSONObject(i);
					Map couponMap = new HashMap();
					couponMap.put("couponsBatchId",
							obj.optString("couponsBatchId", ""));
					couponMap.put("stat", obj.optString("stat", ""));
					couponMap.put("couponsName", obj.optString("couponsName", ""));
					couponMap.put("faceValue", obj.optString("faceValue", ""));
					couponMap.put("validDate", obj.optString("validDate", ""));
					couponMap.put("useCond", obj.optString("useCond", ""));
					couponMap.put("createDate", obj.optString("createDate", ""));
					couponMap.put("createTime", obj.optString("createTime", ""));
					couponMap.put("genderScope", obj.optString("genderScope", ""));
					couponMap.put("ageScope", obj.optString("ageScope", ""));
					couponMap.put("consumeType", obj.optString("consumeType",""));
					couponMap.put("merCustName",obj.optString("merCustName", ""));
					couponMap.put("getCouponsCnt",obj.optString("getCouponsCnt", ""));
					couponMap.put("couponsModus",obj.optString("couponsModus", ""));
					couponList.add(couponMap);
				}
				Log.i("11", "123456");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when parsing failed, so the refresh state and the loading flag are still
			// reset and the empty view reflects whatever couponList holds.
			onCouponsLoaded();
		} else {
			showToast(getActivity(), (String) map.get("respMsg"), 0);
			// A failed reply marks coupons as empty, which RadioCheckListener reads when the
			// coupon tab is chosen.
			couponsEmpty = true;
			emptyLayout.setVisibility(View.VISIBLE);
			sendCardListView.setVisibility(View.GONE);
			stopListViewRefresh();
			loading = false;
		}
	}

	/**
	 * Refreshes the list, toggles the empty layout by couponList size and decides whether another
	 * page exists.
	 */
	public void onCouponsLoaded() {
		stopListViewRefresh();
		if (pageNum == 1) {
			couponAdapter.notifyDataSetChanged();
		} else
			couponAdapter.notifyDataSetChanged();
		if (couponList.size() == 0) {
			sendCardListView.setVisibility(View.GONE);
			couponsEmpty = true;
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			sendCardListView.setVisibility(View.VISIBLE);
			couponsEmpty = false;
			emptyLayout.setVisibility(View.GONE);
		}
		// a full page of 20 means more pages may follow
		if (couponJsonArray.length() == 20) {
			// pageNum advances only after a full page. For example, 20 rows on page 1 make the
			// next load-more ask for page 2, while 7 rows turn load-more off and keep pageNum.
			sendCardListView.setPullLoadEnable(true);
			pageNum++;
		} else
			sendCardListView.setPullLoadEnable(false);
		sendCardListView.setLoadingMore(false);
		// Clearing loading here lets the next onRefresh or onLoadMore go through.
		loading = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_marketing_management,
				null, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from launching an event or opening an activity item; result 22
		// reloads the activity list.
		if (requestCode == 1 && resultCode == 22)
			loadActivities();
		// Request code 2 comes from the send-card entry; result 222 restarts the coupon list from
		// page 1.
		if(requestCode == 2 && resultCode == 222){
				 couponList.clear();
				 pageNum = 1;
				 loadCoupons();
		}
	}

	@Override
	public void onResponse(HashMap map, int requestType) {
		super.onResponse(map, requestType);
		dismissProgressDialog();
		switch (requestType) {
		case 161:
			handleCouponsResponse(map);
			break;
		case 153:
			if ("S".equals(map.get("transStat"))) {
				// Cleared first so each reply replaces the activity rows instead of appending.
				activityItems.clear();
				useCount = (String) map.get("useCnt");
				// show the count digit by digit, at most the last four digits
				if (useCount.length() == 1) {
					unitsView.setText(useCount.substring(0, 1));
				} else if (useCount.length() == 2) {
					unitsView.setText(useCount.substring(1, 2));
					tensView.setText(useCount.substring(0, 1));
				} else if (useCount.length() == 3) {
					hundredsView.setText(useCount.substring(0, 1));
					tensView.setText(useCount.substring(1, 2));
					unitsView.setText(useCount.substring(2, 3));
				} else {
					// Four or more digits show only the last four. For example, "12345" gives
					// thousands "2", hundreds "3", tens "4" and units "5". With fewer than four
					// digits, the unset positions keep their previous text.
					thousandsView.setText(useCount.substring(
							useCount.length() - 4, useCount.length() - 3));
					hundredsView.setText(useCount.substring(
							useCount.length() - 3, useCount.length() - 2));
					tensView.setText(useCount.substring(useCount.length() - 2,
							useCount.length() - 1));
					unitsView.setText(useCount.substring(useCount.length() - 1,
							useCount.length()));
				}
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray((String) map.get("activityLogs"));
					activityLogs = jsonArray;
					DebugLog.log(jsonArray.toString());
					// An empty activity array shows the empty layout and sets activityEmpty, which
					// RadioCheckListener reads on tab switches.
					if (activityLogs == null || "".equals(activityLogs)
							|| activityLogs.length() == 0) {
						activityEmpty = true;
						activityListView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						activityEmpty = false;
						activityListView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						Map map1 = new HashMap();
						map1.put("actDate", obj.optString("actDate"));
						map1.put("actTime", obj.optString("actTime"));
						map1.put("stat", obj.optString("stat"));
						map1.put("statDesc", obj.optString("statDesc"));
						map1.put("activityContent",
								obj.optString("activityContent"));
						map1.put("refuseReason",
								obj.optString("refuseReason"));
						map1.put("personDesc", obj.optString("personDesc"));
						map1.put("genderScope", obj.optString("genderScope"));
						map1.put("ageScope", obj.optString("ageScope"));
						map1.put("consumeType", obj.optString("consumeType"));
						activityItems.add(map1);
					}
					activityAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Notifying even on a parse failure keeps the list in step with activityItems,
					// which was already cleared.
					activityAdapter.notifyDataSetChanged();
					e.printStackTrace();
				}
			} else
				showToast(getActivity(),
						(String) map.get("respMsg"), 200);
			break;
		}
	}

	/**
	 * Clears every in-progress indicator so a failed request never leaves the lists stuck
	 * refreshing or blocks later loads.
	 */
	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
		stopListViewRefresh();
		loading = false;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resets to page 1 and empties couponList before loading, because handleCouponsResponse
		// appends.
		if (!loading) {
			pageNum = 1;
			couponList.clear();
			sendCardListView.setPullLoadEnable(false);
			loadCoupons();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Uses the current pageNum, which onCouponsLoaded has already moved to the next page.
		if (!loading) {
			loadCoupons();
		}
	}

	/**
	 * Activities are fetched once the host activity exists, since the request uses getActivity();
	 * coupons load only from RadioCheckListener or a refresh.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadActivities();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Rl_send_card:
			// Request code 2 pairs with the coupon reload in onActivityResult.
			startActivityForResult(new Intent(getActivity(), LaunchTicketActivity.class), 2);
			break;
		case R.id.launchActivities:
			startActivityForResult(new Intent(getActivity(), LaunchEventActivity.class), 1);
			break;
		case R.id.launchActivities1:
			startActivity(new Intent(getActivity(),
					SaleCardDetailActivity.class));
			break;
		}
	}

	/**
	 * Unlike the coupon list, position is used unshifted because activityListView has no header
	 * row.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(),MarketingManagementDetailActivity.class);
		Map map = (Map) activityItems.get(position);
		Bundle bundle = new Bundle();
		Set<String> keys = map.keySet();
		// Every value was stored by onResponse as an optString result, so each cast to String
		// holds and the detail screen receives all fields under their original keys.
		for (String key : keys) {
			bundle.putString(key, (String) map.get(key));
		}
		intent.putExtra("map", bundle);
		startActivityForResult(intent, 1);
	}

}
