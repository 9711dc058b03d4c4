/*
 * Shows a shop's impression: fan count, today's consumption, a comment-based verdict and an age
 * breakdown drawn as a four-slice pie chart. Each onResume sends a signed queryShopImpress
 * request. onResponse checks for request code 151 and status S, then renderImpress fills the
 * views, stores rateA to rateD and rebuilds the chart. bindViews must run first, from
 * onCreateView, because it looks up every view and draws the starting chart of equal quarters.
 */
package com.syvivex.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.syvivex.activity.R;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.DebugLog;
import com.syvivex.view.OnListScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 萌店印象
 */
public class SproutImpressionFragment extends BaseFragment implements
		View.OnClickListener, OnListScrollListener {
	private static SproutImpressionFragment instance = null;
	private PieChart pieChart;
	private Context context;
	/**
	 * Stays true until the first successful response and decides whether a request shows the
	 * loading dialog.
	 */
	private boolean firstLoad = true;

	// 饼状图数据
	private float rateA = 25F;
	private float rateB = 25F;
	private float rateC = 25F;
	private float rateD = 25F;

	// 粉丝总数
	private TextView fansText;

	// 今日消费
	private TextView todayConsumeText;

	// 店铺印象
	private ImageView shopImage;
	private TextView shopNameText;
	private TextView shopCommentText;
	private TextView shopWelcomeText;

	// 年龄比例
	private TextView rate01Text;
	private TextView rate02Text;
	private TextView rate03Text;
	private TextView rate04Text;

	// 年龄描述
	private TextView rateContent01Text;
	private TextView rateContent02Text;
	private TextView rateContent03Text;
	private TextView rateContent04Text;

	/**
	 * 用单例实现请求方式
	 */
	public static SproutImpressionFragment getInstance() {
		// A new fragment is built when none is cached or the cached one is already added to an
		// activity; otherwise the cached instance, not yet added, is returned.
		if (instance == null || instance.isAdded()) {
			instance = new SproutImpressionFragment();
		}
		return instance;
	}

	/**
	 * 请求萌店印象
	 */
	private void requestShopImpress() {
		if (firstLoad) {
			showProgressDialog("加载中，请稍候", true);
		}
		String[][] params = new String[4][2];
		params[0][0] = "usrMerId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "role";
		params[2][1] = UserSession.getInstance().getRole();
		params[3][0] = "chkValue";
		// chkValue is the uppercased md5 of the merId, usrMp and role values followed by the
		// session sign key, so changing that order changes the signature.
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();

		String jsonString = buildJsonParams(params);
		// Request code 151 is the value onResponse matches before it calls renderImpress.
		sendHttpRequest("queryShopImpress",
				ApiConfig.SERVER_URL, jsonString,
				"post",
				null,
				151,
				20000, getActivity());
	}

	/**
	 * 构造饼状图显示数据
	 */
	private PieData buildPieData(int count, float range, float rateA, float rateB,
			float rateC, float rateD) {
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xValues.add("");
		}

		ArrayList<Entry> yValues = new ArrayList<Entry>();
		Entry entry = null;
		// The entry index orders the slices A, B, C, D and pairs each one with the colour at the
		// same position in pieColors.
		entry = new Entry(rateA, 0);
		yValues.add(entry);
		entry = new Entry(rateB, 1);
		yValues.add(entry);
		entry = new Entry(rateC, 2);
		yValues.add(entry);
		entry = new Entry(rateD, 3);
		yValues.add(entry);

		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		// Gaps between slices are drawn only when no group holds exactly 100; for example, A=100
		// with the others at 0 gives an unbroken ring.
		if (rateA != 100f && rateB != 100f && rateC != 100F && rateD != 100F) {
			pieDataSet.setSliceSpace(1f);
		}
		List<Integer> pieColors = new ArrayList<Integer>();
		pieColors.add(Color.rgb(250, 123, 72));
		pieColors.add(Color.rgb(252, 166, 64));
		pieColors.add(Color.rgb(153, 185, 67));
		pieColors.add(Color.rgb(99, 195, 219));
		pieDataSet.setColors(pieColors);

		PieData pieData = new PieData(xValues, pieDataSet);
		// Values are not drawn on the slices, because the percentages appear in the rate text
		// views instead.
		pieDataSet.setDrawValues(false);
		return pieData;
	}

	/**
	 * 绑定视图元素
	 */
	private void bindViews(View view) {
		pieChart = (PieChart) view.findViewById(R.id.spread_pie_chart);
		PieData pieData = buildPieData(4, 100F, rateA, rateB, rateC, rateD);
		setupChart(pieChart, pieData);

		// 粉丝总数
		fansText = (TextView) view.findViewById(R.id.sproutimpression_totafans);

		// 今日消费
		todayConsumeText = (TextView) view
				.findViewById(R.id.sproutimpression_todaynews);

		// 店铺印象
		shopImage = (ImageView) view
				.findViewById(R.id.sproatimpression_shop_img);
		shopNameText = (TextView) view
				.findViewById(R.id.sproatimpression_shop_tv01);
		shopCommentText = (TextView) view
				.findViewById(R.id.sproatimpression_shop_tv02);
		shopWelcomeText = (TextView) view
				.findViewById(R.id.sproatimpression_shop_tv03);

		// 比例分布
		rate01Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_rate01);
		rate02Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_rate02);

		rate03Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_rate03);
		rate04Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_rate04);

		// 描述
		rateContent01Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_ratetablecontent01);
		rateContent02Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_ratetablecontent02);
		rateContent03Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_ratetablecontent03);
		rateContent04Text = (TextView) view
				.findViewById(R.id.sproatimpression_shop_ratetablecontent04);

	}

	private void setupChart(PieChart chart, PieData data) {
		// 初始化 chart
		chart.setHoleColorTransparent(true);

		chart.setHoleRadius(70);
		chart.setTransparentCircleRadius(70);

		chart.setDrawCenterText(true);
		chart.setDrawHoleEnabled(true);
		chart.setRotationAngle(90);
		chart.setRotationEnabled(true);
		chart.setUsePercentValues(true);
		chart.setTouchEnabled(true);
		// Calling setupChart again on the same chart replaces its data and replays the one-second
		// animation, which is how renderImpress refreshes the chart.
		chart.setData(data);
		chart.setDescription("");
		chart.getLegend().setEnabled(false);
		chart.animateXY(1000, 1000);
	}

	/**
	 * 更新萌店印象
	 */
	private void renderImpress(HashMap map) {

		// 萌店印象评论
		if (map.containsKey("comment")
				&& ((String) map.get("comment")).length() > 0) {
			shopImage.setImageResource(R.drawable.sproatimpression_shop_img);
			shopNameText.setText("您的店铺最受");
			shopCommentText.setText("【" + (String) map.get("comment") + "】");
			shopWelcomeText.setText("欢迎哦！");

			shopNameText.setVisibility(View.VISIBLE);
			shopCommentText.setVisibility(View.VISIBLE);
			shopWelcomeText.setVisibility(View.VISIBLE);
		} else {
			shopImage
					.setImageResource(R.drawable.sproatimpression_shop_img_black);
			shopNameText.setText("您的萌店还是一张白纸哦！");
			shopNameText.setVisibility(View.VISIBLE);
			shopCommentText.setVisibility(View.GONE);
			shopWelcomeText.setVisibility(View.GONE);
		}

		// The counts are shown as received, so these map values must be CharSequence instances.
		fansText.setText((CharSequence) map.get("fanNum"));

		todayConsumeText.setText((CharSequence) map.get("todayConsumeNum"));

		// 年龄占比
		String rate = "";
		String ageDesc = "";
		String ageType = "";
		try {
			JSONArray jsonArray = new JSONArray((String) map.get("transLogs"));
			// Rates change only when at least four entries arrive; with fewer, the previous rates
			// and labels stay and only the chart is redrawn.
			if (jsonArray != null && jsonArray.length() >= 4) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject tmpObj = jsonArray.getJSONObject(i);
					rate = tmpObj.optString("rate");
					ageDesc = tmpObj.optString("ageDesc");
					ageType = tmpObj.optString("ageType");
					// Each entry is routed by ageType: for example, ageType B with rate 30 shows
					// 30% in the second label and sets rateB to 30. Unknown types are ignored.
					if ("A".equals(ageType)) {
						rate01Text.setText(rate + "%");
						rateA = Float.parseFloat(rate);
						rateContent01Text.setText(ageDesc);
					} else if ("B".equals(ageType)) {
						rate02Text.setText(rate + "%");
						rateB = Float.parseFloat(rate);
						rateContent02Text.setText(ageDesc);
					} else if ("C".equals(ageType)) {
						rate03Text.setText(rate + "%");
						rateC = Float.parseFloat(rate);
						rateContent03Text.setText(ageDesc);
					} else if ("D".equals(ageType)) {
						rate04Text.setText(rate + "%");
						rateD = Float.parseFloat(rate);
						rateContent04Text.setText(ageDesc);
					}
				}
			}

			// A rate that fails to parse jumps to the catch block, so the groups already read keep
			// their new values but the chart is not redrawn.
			PieData pieData = buildPieData(4, 100F, rateA, rateB, rateC, rateD);
			setupChart(pieChart, pieData);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sproutimpression,
				container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState,
			int totalItemCount) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int totalCount) {

	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// The dialog is closed for every response, even a null map or one for another request
		// code.
		dismissProgressDialog();
		if (map == null) {
			return;
		}
		if (requestCode == 151) {
			// Only status S counts as success; otherwise the server's respMsg is shown as a toast.
			// Success clears firstLoad, so later refreshes run without the dialog.
			if ("S".equals(map.get("transStat"))) {
				firstLoad = false;

				renderImpress(map);
			} else {
				showToast(context, (String) map.get("respMsg"),
						2000);
			}
		}
	}

	@Override
	public void onRefresh(int newState) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application context stored here is the one onResponse uses for toasts; it is set
		// after onCreateView and before onResume sends any request.
		context = getActivity().getApplicationContext();

	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log("queryShopImpress");
		// Every resume requests the data again, so returning to the screen refreshes it.
		requestShopImpress();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 请求失败
	 */
	@Override
	protected void onRequestError() {
		super.onRequestError();
		// Closes the loading dialog when a request fails; firstLoad stays true, so the next
		// attempt shows the dialog again.
		dismissProgressDialog();
	}

}
