/*
 * Shows the details of one merchant coupon batch. onCreate binds the views, then initViews reads
 * the batch id and the couponsModus extra into fields; loadCouponList needs those fields, so it
 * must run afterwards. loadCouponList posts a signed queryMerCouponsList request under request
 * code 161. onResponse routes that code to parseMerCoupons, which copies the first list entry into
 * a string map. displayCoupon then styles the card from its status, face value and couponsModus,
 * and fills the text views.
 */
package com.syvivex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syvivex.session.UserSession;
import com.syvivex.network.http.config.ApiConfig;

/**
 * 优惠券详情界面
 */
public class CardTicketManagementDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView createDateText;
	private TextView sentCountText;
	private TextView ticketNameText;
	private TextView amountText;
	private TextView discountText;
	private TextView amountLogoText;
	private TextView instructionText;
	private TextView limitDateText;
	private TextView ticketContentText;
	private TextView countText;
	private TextView genderText;
	private TextView ageText;
	private TextView expenseText;
	private ImageView dotImageOne;
	private ImageView dotImageTwo;
	private LinearLayout backgroundLayout;
	private ImageView backImage;
	/**
	 * Holds the whole parsed list, but only index 0 is ever read.
	 */
	private JSONArray merCouponsArray;
	private String couponsBatchId = ""; // 优惠券批次Id
	/**
	 * Starts as the raw couponsModus extra and is rewritten in initViews; it is sent as the
	 * havaCouponsRate request value.
	 */
	private String couponsModusCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardtickets_detail);
		// Must precede loadCouponList because it sets couponsBatchId and couponsModusCode, which
		// the request reads.
		initViews();
		loadCouponList();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.aboutImageViewBack);
		backImage.setOnClickListener(this);
		// If the extra is absent this replaces the empty default with null, and null then goes
		// into the request and the digest.
		couponsBatchId = getIntent().getStringExtra("couponsBatchId");
		createDateText = (TextView) findViewById(R.id.tv_createDate);
		sentCountText = (TextView) findViewById(R.id.tv_getCouponsCnt);
		ticketNameText = (TextView) findViewById(R.id.allticketslistitem_ticketsname);
		amountText = (TextView) findViewById(R.id.allticketslistitem_amountText);
		discountText = (TextView) findViewById(R.id.allticketslistitem_zhekou);
		amountLogoText = (TextView) findViewById(R.id.allticketslistitem_amountlogoText);
		instructionText = (TextView) findViewById(R.id.allticketslistitem_instru);
		limitDateText = (TextView) findViewById(R.id.allticketslistitem_limitdate);
		ticketContentText = (TextView) findViewById(R.id.allticketslistitem_ticketcontent);
		countText = (TextView) findViewById(R.id.tv_count);
		genderText = (TextView) findViewById(R.id.tv_gender);
		ageText = (TextView) findViewById(R.id.tv_age);
		expenseText = (TextView) findViewById(R.id.tv_expense);
		dotImageOne = (ImageView) findViewById(R.id.allticketslistitem_dot1);
		dotImageTwo = (ImageView) findViewById(R.id.allticketslistitem_dot2);
		backgroundLayout = (LinearLayout) findViewById(R.id.allticketslistitem_bg);

		couponsModusCode = getIntent().getStringExtra("couponsModus");
		// Maps "01" to "" and "02" to "Y"; any other value, including null, is passed through
		// unchanged.
		if ("01".equals(couponsModusCode)) {
			couponsModusCode = "";
		} else if ("02".equals(couponsModusCode)) {
			couponsModusCode = "Y";
		}

	}

	private void loadCouponList() {
		showProgressDialog("加载中，请稍候", false);
		// Seven key/value rows handed to buildJsonParams in this order.
		String[][] pairs = new String[7][2];
		pairs[0][0] = "usrMerId";
		pairs[0][1] = UserSession.getInstance().getMerId();
		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getUsrMp();
		pairs[2][0] = "role";
		pairs[2][1] = UserSession.getInstance().getRole();
		pairs[3][0] = "couponsBatchId";
		pairs[3][1] = couponsBatchId;
		pairs[4][0] = "pageNum";
		pairs[4][1] = "";
		pairs[5][0] = "havaCouponsRate";
		pairs[5][1] = couponsModusCode;
		// The sign key is appended after the five values and the digest is uppercased. pageNum
		// is empty, so it adds nothing, but it still holds its position.
		pairs[6][0] = "chkValue";
		// the check value covers the first five parameters only
		pairs[6][1] = md5(pairs[0][1] + pairs[1][1] + pairs[2][1] + pairs[3][1] + pairs[4][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String postBody = buildJsonParams(pairs);
		// Code 161 is what onResponse switches on to route the reply to parseMerCoupons.
		sendHttpRequest("queryMerCouponsList", ApiConfig.SERVER_URL, postBody, "post", null,
				161, 20000);
	}

	@Override
	public void onResponse(HashMap response, int requestCode) {
		super.onResponse(response, requestCode);
		// Dismissed before the switch, so the dialog closes whatever request code arrives.
		dismissProgressDialog();
		switch (requestCode) {
		case 161:
			parseMerCoupons(response);
			break;
		}
	}

	private void parseMerCoupons(HashMap response) {
		// Any transStat other than "S" shows the server's respMsg in an alert and leaves the views
		// untouched.
		if ("S".equals(response.get("transStat"))) {
			try {
				// merCouponsList arrives as a JSON string in the response map; a parse failure is
				// caught below and nothing is displayed.
				merCouponsArray = new JSONArray((String) response.get("merCouponsList"));
				// Only the first entry is shown. An empty list leaves the views as laid out.
				if (merCouponsArray.length() > 0) {
					JSONObject obj = merCouponsArray.getJSONObject(0);
					// Every key is filled with optString and a "" default, so displayCoupon can
					// call toString on each value without getting null.
					Map<String, Object> itemMap = new HashMap<String, Object>();
					itemMap.put("couponsBatchId", obj.optString("couponsBatchId", ""));
					itemMap.put("stat", obj.optString("stat", ""));
					itemMap.put("couponsName", obj.optString("couponsName", ""));
					itemMap.put("faceValue", obj.optString("faceValue", ""));
					itemMap.put("validDate", obj.optString("validDate", ""));
					itemMap.put("useCond", obj.optString("useCond", ""));
					itemMap.put("createDate", obj.optString("createDate", ""));
					itemMap.put("createTime", obj.optString("createTime", ""));
					itemMap.put("genderScope", obj.optString("genderScope", ""));
					itemMap.put("ageScope", obj.optString("ageScope", ""));
					itemMap.put("consumeType", obj.optString("consumeType", ""));
					itemMap.put("merCustName", obj.optString("merCustName", ""));
					itemMap.put("getCouponsCnt", obj.optString("getCouponsCnt", ""));
					itemMap.put("couponsNum", obj.optString("couponsNum", ""));
					displayCoupon(itemMap);
				}
			} catch (Exception e) {
				// Exceptions from parsing and from displayCoupon are printed and swallowed, which
				// can leave the card partly filled.
				e.printStackTrace();
			}
		} else {
			showAlertDialog(context, (String) response.get("respMsg"), "提示", 0, "确定");
		}
	}

	/**
	 * 展示优惠券信息
	 * 
	 * @param info
	 *            优惠券信息
	 */
	private void displayCoupon(Map<String, Object> info) {
		// "S" and "I" share the coloured styling and differ only in whether the sent count is
		// visible; "O" gets the overdue styling; any other stat keeps the layout's styling, but
		// the text is still filled in.
		if ("S".equals(info.get("stat")) || "I".equals(info.get("stat"))) {
			if ("S".equals(info.get("stat"))) {
				sentCountText.setVisibility(View.VISIBLE);
			} else if ("I".equals(info.get("stat"))) {
				sentCountText.setVisibility(View.GONE);
			}
			// Reads the raw intent extra again, not the mapped couponsModusCode field.
			if ("01".equals(getIntent().getStringExtra("couponsModus").toString())) {
				// Thresholds are checked from high to low, so 150 gets the coupon_r set, 50 the
				// coupon_g set and 5 the coupon_b set; a negative value matches no branch and
				// keeps the current styling.
				if (Double.valueOf(info.get("faceValue").toString()) >= 100) {
					backgroundLayout.setBackgroundResource(R.drawable.coupon_r);
					ticketNameText.setTextColor(Color.parseColor("#333333"));
					amountLogoText.setTextColor(Color.parseColor("#ff7274"));
					discountText.setTextColor(Color.parseColor("#ff7274"));
					amountText.setTextColor(Color.parseColor("#ff7274"));
					limitDateText.setTextColor(Color.parseColor("#949494"));
					ticketContentText.setTextColor(Color.parseColor("#949494"));
					dotImageOne.setImageResource(R.drawable.dot_r);
					dotImageTwo.setImageResource(R.drawable.dot_r);
				} else if (Double.valueOf(info.get("faceValue").toString()) >= 10) {
					backgroundLayout.setBackgroundResource(R.drawable.coupon_g);
					ticketNameText.setTextColor(Color.parseColor("#333333"));
					amountLogoText.setTextColor(Color.parseColor("#24ce88"));
					discountText.setTextColor(Color.parseColor("#24ce88"));
					amountText.setTextColor(Color.parseColor("#24ce88"));
					limitDateText.setTextColor(Color.parseColor("#949494"));
					ticketContentText.setTextColor(Color.parseColor("#949494"));
					dotImageOne.setImageResource(R.drawable.dot_g);
					dotImageTwo.setImageResource(R.drawable.dot_g);
				} else if (Double.valueOf(info.get("faceValue").toString()) >= 0) {
					backgroundLayout.setBackgroundResource(R.drawable.coupon_b);
					ticketNameText.setTextColor(Color.parseColor("#333333"));
					amountLogoText.setTextColor(Color.parseColor("#1fb3ff"));
					discountText.setTextColor(Color.parseColor("#1fb3ff"));
					amountText.setTextColor(Color.parseColor("#1fb3ff"));
					limitDateText.setTextColor(Color.parseColor("#949494"));
					ticketContentText.setTextColor(Color.parseColor("#949494"));
					dotImageOne.setImageResource(R.drawable.dot_b);
					dotImageTwo.setImageResource(R.drawable.dot_b);
				}
			} else {
				// Any couponsModus other than "01" uses the coupon_p set, whatever the face value.
				backgroundLayout.setBackgroundResource(R.drawable.coupon_p);
				ticketNameText.setTextColor(Color.parseColor("#333333"));
				amountLogoText.setTextColor(Color.parseColor("#a571d9"));
				amountText.setTextColor(Color.parseColor("#a571d9"));
				discountText.setTextColor(Color.parseColor("#a571d9"));
				limitDateText.setTextColor(Color.parseColor("#949494"));
				ticketContentText.setTextColor(Color.parseColor("#949494"));
				dotImageOne.setImageResource(R.drawable.dot_p);
				dotImageTwo.setImageResource(R.drawable.dot_p);
			}
		} else if ("O".equals(info.get("stat"))) {
			sentCountText.setVisibility(View.VISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.coupon_overdue);
			ticketNameText.setTextColor(Color.parseColor("#e0e0e0"));
			amountLogoText.setTextColor(Color.parseColor("#e0e0e0"));
			discountText.setTextColor(Color.parseColor("#e0e0e0"));
			amountText.setTextColor(Color.parseColor("#e0e0e0"));
			limitDateText.setTextColor(Color.parseColor("#e0e0e0"));
			ticketContentText.setTextColor(Color.parseColor("#e0e0e0"));
			dotImageOne.setImageResource(R.drawable.dot_gray);
			dotImageTwo.setImageResource(R.drawable.dot_gray);
		}
		// Needs at least eight characters of createDate and four of createTime: the date is split
		// 4-2-2 and the time 2-2, then joined with "-", a space and ":".
		String createDate = info.get("createDate").toString();
		String createTime = info.get("createTime").toString();
		String dateTime = createDate.substring(0, 4) + "-" + createDate.substring(4, 6) + "-"
				+ createDate.substring(6, 8) + " " + createTime.substring(0, 2) + ":" + createTime.substring(2, 4);
		createDateText.setText(dateTime);
		// For "I" the count view was hidden above, so its text is left alone.
		if (!"I".equals(info.get("stat"))) {
			String sendCount = info.get("getCouponsCnt").toString();
			if (sendCount != null) {
				sentCountText.setText("已发送: " + sendCount + "张");
			}
		}
		// An empty merchant name falls back to the store-wide label; otherwise the name is shown
		// as the instruction.
		if (info.get("merCustName").toString().equals("") || info.get("merCustName").toString() == null) {
			instructionText.setText("全场通用");
		} else {
			instructionText.setText(info.get("merCustName").toString());
		}
		ticketNameText.setText(info.get("couponsName").toString());
		// Mode "01" shows a currency sign plus the full face value and hides the discount view.
		if ("01".equals(getIntent().getStringExtra("couponsModus"))) {
			amountLogoText.setText("￥");
			amountLogoText.setTextSize(12);
			amountText.setText(info.get("faceValue").toString());
			amountText.setTextSize(25);
			discountText.setVisibility(View.GONE);
		} else if ("02".equals(getIntent().getStringExtra("couponsModus"))) {
			// Mode "02" splits the value on its dot: "8.5" shows "8" large in the logo view and
			// ".5" smaller in the amount view, while "8" shows "8" and hides the amount view.
			if (info.get("faceValue").toString() != null && info.get("faceValue").toString().contains(".")) {
				String[] amountArray = info.get("faceValue").toString().split("\\.");
				amountLogoText.setText(amountArray[0]);
				amountText.setText("." + amountArray[1]);
				amountLogoText.setTextSize(25);
				amountText.setTextSize(18);
				amountText.setVisibility(View.VISIBLE);
			} else {
				amountLogoText.setText(info.get("faceValue").toString());
				amountLogoText.setTextSize(25);
				amountText.setVisibility(View.GONE);
			}
			discountText.setVisibility(View.VISIBLE);
		}
		limitDateText.setText(info.get("validDate").toString());
		// The second dot appears only together with a non-empty usage condition.
		if (info.get("useCond") != null && info.get("useCond").toString().length() > 0) {
			ticketContentText.setText(info.get("useCond").toString());
			ticketContentText.setVisibility(View.VISIBLE);
			dotImageTwo.setVisibility(View.VISIBLE);
		} else {
			ticketContentText.setVisibility(View.GONE);
			dotImageTwo.setVisibility(View.GONE);
		}
		// Shows the per-person limit, e.g. couponsNum "2" becomes "2张/人".
		countText.setText(info.get("couponsNum").toString() + "张" + "/" + "人");
		String genderSpace = info.get("genderScope").toString();
		String ageSpace = info.get("ageScope").toString();
		// ageScope is read as four flags, one per age band; "", "0000" and "1111" all mean
		// unlimited.
		if ("".equals(ageSpace) || "0000".equals(ageSpace)) {
			ageText.setText("不限");
		} else if ("1111".equals(ageSpace)) {
			ageText.setText("不限");
		} else {
			String one = "";
			String two = "";
			String three = "";
			String four = "";
			// Each flag set to "1" adds its band label followed by a separator; for example "0110"
			// builds "26~35岁、36~45岁、", and the trim below gives "26~35岁、36~45岁".
			if ("1".equals(ageSpace.substring(0, 1))) {
				one = "25岁及以下、";
			} else {
				one = "";
			}
			if ("1".equals(ageSpace.substring(1, 2))) {
				two = "26~35岁、";
			} else {
				two = "";
			}
			if ("1".equals(ageSpace.substring(2, 3))) {
				three = "36~45岁、";
			} else {
				three = "";
			}
			if ("1".equals(ageSpace.substring(3, 4))) {
				four = "46岁及以上、";
			} else {
				four = "";
			}
			String age = one + two + three + four;
			// drop the trailing separator
			String ageResult = age.substring(0, age.length() - 1);
			ageText.setText(ageResult);
		}
		String consumeScope = info.get("consumeType").toString();
		String gender = "";
		// Only "01" and "10" select a single gender; any other value, such as "11" or "", shows as
		// unlimited.
		if ("01".equals(genderSpace)) {
			gender = "女";
		} else if ("10".equals(genderSpace)) {
			gender = "男";
		} else {
			gender = "不限";
		}
		genderText.setText(gender);
		String expense = "";
		// "" and "0" mean unlimited, codes "1" to "6" map to the fixed no-spend periods, and any
		// other code is shown as it stands.
		if (consumeScope.equals("") || consumeScope == null || consumeScope.equals("0")) {
			expense = "不限";
		} else {
			if (consumeScope.equals("1")) {
				// 最近7天未消费
				expense = "最近7天未消费";
			} else if (consumeScope.equals("2")) {
				// 最近15天未消费
				expense = "最近15天未消费";
			} else if (consumeScope.equals("3")) {
				// 最近1个月未消费
				expense = "最近1个月未消费";
			} else if (consumeScope.equals("4")) {
				// 最近2个月未消费
				expense = "最近2个月未消费";
			} else if (consumeScope.equals("5")) {
				// 最近3个月未消费
				expense = "最近3个月未消费";
			} else if (consumeScope.equals("6")) {
				// 最近半年未消费
				expense = "最近半年未消费";
			} else {
				expense = consumeScope;
			}
		}
		expenseText.setText(expense);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; tapping it closes the screen.
		switch (v.getId()) {
		case R.id.aboutImageViewBack:
			finish();
			break;
		}
	}
}
