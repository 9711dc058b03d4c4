/*
 * Lists the merchant's used coupons as a paged pull-to-refresh list, with a coupon count and total
 * amount for today, this month or all time above it. queryCoupons sends one request (flag 139) per
 * page. onResponse stores the counts for all three periods, shows the pair picked by couponType
 * and appends the page's rows to couponItems. updateListView then shows either the list or the
 * empty-state layout and advances pageNum after a full page of 20. The loading field brackets each
 * request so refresh and load-more cannot start a second one while it runs.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvivex.adapter.AbstractItemAdapter;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DateFormatter;
import com.syvivex.view.XListView;
import com.syvivex.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleCardDetailActivity extends BaseActivity implements View.OnClickListener, XListViewListener{

	private ImageView backImage;
	private LinearLayout marketingLayout;
	//下拉列表
		private XListView couponList;
		private AbstractItemAdapter adapter;
		
		/**
		 * Row maps built in onResponse, seven string fields each, with missing keys stored as
		 * empty strings; the adapter reads this same list.
		 */
		private ArrayList couponItems;
		
		//时段选择
		private RadioGroup choiceGroup;
		
		TextView totalMoneyText;
		TextView cardCountText;	
		/**
		 * Page sent by the next queryCoupons; reset to 1 by onRefresh and advanced only by
		 * updateListView.
		 */
		private int pageNum =1;
		// json数组
		private JSONArray couponArray;
		/**
		 * Counts and amounts for all three periods from the last successful reply.
		 */
		String todayCouponsNum="";
		String todayCouponsRealAmt="";
		String monthCouponsNum="";
		String monthCouponsRealAmt="";
		String totalCouponsNum="";
		String totalCouponsRealAmt="";
		
		/**
		 * Set when a request is sent and cleared when its reply or failure arrives. While it is set,
		 * refresh and load-more do nothing.
		 */
		private boolean loading = false;
		////筛选类型 1为当天 2为当月 3为累计
		String couponType ="1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化控件
		initViews();
		//发送请求
		queryCoupons();
	}
	
	/// ////////////查询销券列表及今日、当月、累计销券张数和金额////////////
	private void queryCoupons() {
		showProgressDialog("加载中，请稍候",true);
		// Cleared again by updateListView, by the failure branches of onResponse and by
		// onRequestError.
		loading = true;
		String data[][] = new String[6][2];
		//商户号
		data[0][0] = "usrMerId";
		data[0][1] = UserSession.getInstance().getMerId();
		//用户手机号
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();
		//商户角色
		data[2][0] = "role";
		data[2][1] = UserSession.getInstance().getRole();
		//页码
		data[3][0] = "pageNum";
		data[3][1] = pageNum+"";
		//是否设置优惠券返佣比例
		data[4][0] = "havaCouponsRate";
		data[4][1] = "Y";
		//校验值
		data[5][0] = "chkValue";
		// chkValue covers usrMerId, usrMp, role and pageNum in that order, plus the sign key.
		// havaCouponsRate is not included.
		data[5][1] = md5(data[0][1] + data[1][1]
				+ data[2][1] + data[3][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String dataString = buildJsonParams(data);
		sendHttpRequest("queryUseCouponsList", ApiConfig.SERVER_URL, dataString, "post",
				null, 139, 20000);
	}
	
	//// /////////////////////////////异步返回内容处理//////////////////////////
	///查看各项金额时接收到的信息
	@Override
	public void onResponse(HashMap dataMap, int flag) {
		super.onResponse(dataMap, flag);
			dismissProgressDialog();
		if (dataMap != null && flag == 139) {
			if ("S".equals(dataMap.get("transStat"))) {
				try {
					todayCouponsNum = (String) dataMap.get("todayCouponsNum");
					todayCouponsRealAmt = (String) dataMap.get("todayCouponsRealAmt");
					monthCouponsNum = (String) dataMap.get("monthCouponsNum");
					monthCouponsRealAmt = (String) dataMap.get("monthCouponsRealAmt");
					totalCouponsNum = (String) dataMap.get("totalCouponsNum");
					totalCouponsRealAmt = (String) dataMap.get("totalCouponsRealAmt");
					// Only the pair for the current couponType is shown; a value other than 1, 2
					// or 3 leaves both labels unchanged.
					if (couponType.equals("1")) {
						cardCountText.setText("卡券数量: "+todayCouponsNum+"张" );
						totalMoneyText.setText("总销券金额: "+todayCouponsRealAmt+"元");
					}else if (couponType.equals("2")) {
						cardCountText.setText("卡券数量: "+monthCouponsNum+"张" );
						totalMoneyText.setText("总销券金额: "+monthCouponsRealAmt+"元");
					}else if (couponType.equals("3")) {
						cardCountText.setText("卡券数量: "+totalCouponsNum+"张" );
						totalMoneyText.setText("总销券金额: "+totalCouponsRealAmt+"元");
					}
					couponArray = new JSONArray((String) dataMap.get("useCouponsList"));
					for (int i = 0; i < couponArray.length(); i++) {
						JSONObject obj = couponArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("couponsName",obj.optString("couponsName",""));
						map.put("useDate",obj.optString("useDate",""));
						map.put("useTime",obj.optString("useTime",""));
						map.put("faceValue",obj.optString("faceValue",""));
						map.put("couponsRealAmt",obj.optString("couponsRealAmt",""));
						map.put("usrMp",obj.optString("usrMp",""));
						map.put("couponsModus",obj.optString("couponsModus",""));

						// Rows are appended to what is already there; only onRefresh clears
						// couponItems, before it sends.
						couponItems.add(map);
					}
					updateListView();
					
				} catch (Exception e) {
					// On a parse failure the spinners stop and loading is cleared so a new pull
					// can start; rows added before the failure stay in couponItems.
					e.printStackTrace();
					stopListRefresh();
					loading = false;
				}
			} else {
				showAlertDialog(context, (String) dataMap.get("respMsg"), "提示",0, "确定");
				stopListRefresh();
				loading = false;
			}
		}
	}

	@Override
	protected void onRequestError() {
		super.onRequestError();
		stopListRefresh();
		loading = false;
	}


	@Override
	public void onRefresh() {
		if (loading) {
			return;
		}
		pageNum = 1;
		// couponItems is cleared before the request goes out, unlike load-more, which keeps the
		// rows and appends.
		couponItems.clear();
		couponList.setPullLoadEnable(false);
		queryCoupons();
	}
	
	@Override
	public void onLoadMore() {
		if (loading) {
			return;
		}
		// pageNum was advanced by updateListView after the last full page, so this fetches the
		// next one.
		queryCoupons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			this.finish();
			break;

		default:
			break;
		}
	}
	
		//////////////////////////////////////////////////////////////view////////////////////////////////////////


	private void initViews() {		
		// The layout is set here rather than in onCreate, so onCreate must call initViews before
		// anything that touches the views, couponItems or the adapter, including queryCoupons and
		// its reply.
		setContentView(R.layout.activity_salecard_details);
		
		backImage = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		backImage.setOnClickListener(this);
		
		cardCountText = (TextView) findViewById(R.id.tv_card_count);
		totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
		marketingLayout = (LinearLayout) findViewById(R.id.marketingMessageLinear);
		
		//时间段选择
		choiceGroup = (RadioGroup) findViewById(R.id.radiogroup_chose);
		choiceGroup.setOnCheckedChangeListener(new SaleCardPeriodListener(this));
		//初始化listview以及adapter
		couponItems =new ArrayList<HashMap>();
		couponList = (XListView) findViewById(R.id.listview_sale_details);
		adapter = new SaleCardDetailAdapter(SaleCardDetailActivity.this, context, couponItems, R.layout.activity_sales_details_item);
		couponList.setAdapter(adapter);
		couponList.setPullLoadEnable(false);
		couponList.setXListViewListener(this);

	}
	
	//////////////////////////////////////////////////////////////方法////////////////////////////////////////
		
	public void updateListView() {
		stopListRefresh();
		if (pageNum == 1) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
    	// An empty result shows marketingLayout in place of the list.
    	if(couponItems.size() == 0 ){
    		couponList.setVisibility(View.GONE);
    		marketingLayout.setVisibility(View.VISIBLE);
    	} else {
    		couponList.setVisibility(View.VISIBLE);
    		marketingLayout.setVisibility(View.GONE);
    	}
		// 20 is the page size: a full page of 20 moves pageNum, for example from 1 to 2, and keeps
		// load-more on; any shorter page turns it off.
		if (couponArray.length() == 20) {
			couponList.setPullLoadEnable(true);
			pageNum++;
		} else {
			couponList.setPullLoadEnable(false);
		}
		couponList.setLoadingMore(false);
		// Clearing loading last lets the next refresh or load-more through.
		loading =false;
	}
	
	private void stopListRefresh() {
		couponList.stopLoadMore();
		couponList.stopRefresh();
		couponList.setRefreshTime(DateFormatter.format(new java.util.Date(),
				"yyyy-MM-dd HH:mm:ss"));
		// Also closes the progress dialog, so every path that stops the spinners removes it too.
		dismissProgressDialog();
	}

}
