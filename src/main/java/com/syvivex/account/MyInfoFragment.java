/*
 * Shows the logged-in user's account summary with the phone number masked, and sends taps on its
 * rows to other screens. onResume sends a queryAccount request with request code 1. onResponse
 * handles code 1 by storing the returned amounts in fields and painting them through
 * updateAmounts, which shows them or masks them according to showInfo. showInfo is loaded from and
 * saved to the isShowMine preferences, so the eye toggle persists. Logout goes through a confirm
 * dialog whose code 5 comes back to onConfirm, which clears the session and opens the login
 * screen.
 */
package com.syvivex.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.activity.AccountRestActivity;
import com.syvivex.activity.InviteFriendActivity_01;
import com.syvivex.activity.LoginActivity;
import com.syvivex.activity.MyCardActivity;
import com.syvivex.activity.MyCountSafeActivity;
import com.syvivex.activity.MyCrowdfundingActivity;
import com.syvivex.activity.MyPropertyActivity;
import com.syvivex.activity.MyTreasureActivity;
import com.syvivex.activity.R;
import com.syvivex.activity.ReturnPresentActivity;
import com.syvivex.activity.ShowImgFromUrlActivity;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.red_packets.MyRedpackets;
import com.syvivex.session.UserSession;
import com.syvivex.utils.LoginState;
import com.syvivex.utils.PreferenceStore;
import com.syvivex.utils.DebugLog;

import java.util.HashMap;

/**
 * 用户信息页面
 * 
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {

	private TextView restText;
	private TextView gainText;
	private TextView countText;
	private TextView totalGainText;
	private RelativeLayout restLayout;
	private LinearLayout balanceLayout;
	private LinearLayout myCardLayout;
	private LinearLayout safeLayout;
	private LinearLayout myPropertyLayout;
	private LinearLayout inviteLayout;
	private LinearLayout redPacketLayout;
	private LinearLayout discountingLayout;
	private LinearLayout businessLayout;
	private LinearLayout exitLayout;
	private TextView telephoneText;
	private LinearLayout contactUsLayout;

	private TextView balanceText;
	private TextView redPacketCountText;
	private TextView discountingCountText;
	private ImageView myCardRemindImage;
	private ImageView safeRemindImage;
	private ImageView myPropertyRemindImage;
	private ImageView inviteRemindImage;

	private TextView cardCountText;
	private TextView realNameText;
	private TextView safeLevelText;

	/**
	 * Held as a field because updateAmounts repaints it whenever the eye toggle changes. It starts
	 * empty, so the zero-length underline span works before the first response arrives.
	 */
	String balance = "";
	// 预期收益
	private String expectedProfit = "";
	private String totalFinAsset = "";
	private String totalProfit = "";
	private String finAsset = "";
	private String gfsTotalAmount = "";
	private String totalRedAmount = "";
	private String totalDiscountAmount = "";
	private TextView exitText;
	@SuppressLint("HandlerLeak")
	private Handler handler = new SimpleHandler(this);

	/**
	 * Whether amounts are visible. onCreateView overwrites it from preferences, defaulting to
	 * true.
	 */
	private boolean showInfo = true;

	private ImageView eyeImage;
	private static MyInfoFragment instance;

	/**
	 * Reuses the cached fragment only while it exists and has not been added. On the first call,
	 * or once the cached one is attached to an activity, a new instance replaces it.
	 */
	public static MyInfoFragment getInstance() {
		if (instance == null || instance.isAdded()) {
			instance = new MyInfoFragment();
		}
		return instance;
	}

	private PreferenceStore settings;
	private Context context;
	private static String servicePhone = "400-555-0199";

	@Override
	protected void onRequestError() {
		super.onRequestError();
		dismissProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context and settings are assigned here, before any click or response handler reads them.
		context = getActivity();
		settings = new PreferenceStore(context, "isShowMine");
		showInfo = settings.getBoolean("isShowInfo", true);
		View view = inflater.inflate(R.layout.fragment_myinfo2, container,
				false);
		initViews(view);
		// 手机号码
		String phoneStr = UserSession.getInstance().getUsrMp();
		// Masks the middle of the number: 12345678901 becomes 123*****901. The slices assume at
		// least eleven characters.
		if (phoneStr != null && !"".equals(phoneStr)) {

			String telePhone = phoneStr.substring(0, 3) + "*****"
					+ phoneStr.substring(8, 11);
			telephoneText.setText(telePhone);
		}

		return view;
	}

	/**
	 * 初始化页面
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// 手机号码
		telephoneText = (TextView) view
				.findViewById(R.id.myInfoTextViewTelphone);
		// 退出按钮
		exitLayout = (LinearLayout) view.findViewById(R.id.myInfoExit);
		exitLayout.setOnClickListener(this);
		// 可用余额
		restText = (TextView) view.findViewById(R.id.myInfoTextViewSetRest);
		// 最新收益
		gainText = (TextView) view.findViewById(R.id.myInfoTextViewSetGain);
		// 理财总额
		countText = (TextView) view.findViewById(R.id.myInfoTextViewSetCount);
		// 累计收益
		totalGainText = (TextView) view
				.findViewById(R.id.myInfoTextViewSetTotalGain);
		// ******************数值****************************

		// 可用余额Layout
		restLayout = (RelativeLayout) view
				.findViewById(R.id.myInfoRelativeLayoutRest);
		restLayout.setOnClickListener(this);
		// 余额Layout
		balanceLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutBalance);
		// Both the rest layout and this balance layout open AccountRestActivity.
		balanceLayout.setOnClickListener(this);
		// 我的卡券Layout
		myCardLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutMyCard);
		myCardLayout.setOnClickListener(this);
		// 安全中心Layout
		safeLayout = (LinearLayout) view.findViewById(R.id.myInfoLinearLayoutSafe);
		safeLayout.setOnClickListener(this);
		// 我的资产
		myPropertyLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutMyProperty);
		myPropertyLayout.setOnClickListener(this);

		// 邀请好友Layout
		inviteLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutInvite);
		inviteLayout.setOnClickListener(this);
		// 红包Layout
		redPacketLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutRedPacket);
		redPacketLayout.setOnClickListener(this);
		// 折实返现Layout
		discountingLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutDiscounting);
		discountingLayout.setOnClickListener(this);
		// 我的理财、我的众筹
		view.findViewById(R.id.myInfoLinearLayoutMyTreasure).setOnClickListener(this);
		view.findViewById(R.id.myInfoLinearLayoutCrowdFunding).setOnClickListener(this);

		// ******************红点提示****************************
		myCardRemindImage = (ImageView) view
				.findViewById(R.id.myInfoImageViewMyCardRemind);
		safeRemindImage = (ImageView) view
				.findViewById(R.id.myInfoImageViewSafeRemind);
		myPropertyRemindImage = (ImageView) view
				.findViewById(R.id.myInfoImageViewMyPropertyRemind);
		inviteRemindImage = (ImageView) view
				.findViewById(R.id.myInfoImageViewInviteRemind);
		// ******************详细描述****************************

		cardCountText = (TextView) view
				.findViewById(R.id.myInfoTextViewCardCount);
		realNameText = (TextView) view.findViewById(R.id.myInfoTextViewIsRealName);
		safeLevelText = (TextView) view
				.findViewById(R.id.myInfoTextViewSafeLevel);

		// 红包内部数量

		redPacketCountText = (TextView) view
				.findViewById(R.id.myInfoTextViewRedPacketCount);
		// 折实返现
		discountingCountText = (TextView) view
				.findViewById(R.id.myInfoTextViewDiscountingCount);
		balanceText = (TextView) view.findViewById(R.id.myInfoTextViewBalanceCount);
		exitText = (TextView) view.findViewById(R.id.mineTextViewExit);
		// This text and the myInfoExit layout both lead to the same logout confirmation.
		exitText.setOnClickListener(this);
		eyeImage = (ImageView) view.findViewById(R.id.mineImageViewEye);
		eyeImage.setOnClickListener(this);
		businessLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutBusiness);
		contactUsLayout = (LinearLayout) view
				.findViewById(R.id.myInfoLinearLayoutcontactus);
		contactUsLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
	}

	@Override
	public void onConfirm(int code) {
		super.onConfirm(code);
		// 5 is the code that both logout entries in onClick pass to showConfirmDialog, so only the
		// logout confirmation reaches this branch.
		if (code == 5) {
			UserSession.getInstance().clear();
			Intent i = new Intent(context, LoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing login activity in the task and removes
			// the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			LoginState.getInstance().setNeedRefresh(true);
			startActivity(i);
			finishActivity();
		}
	}

	@Override
	public void onResponse(HashMap data, int requestCode) {
		super.onResponse(data, requestCode);
		// The dialog is dismissed before the switch for every request code, since any request may
		// have opened it.
		dismissProgressDialog();
		switch (requestCode) {
		case 1: // 查询账户信息
			if (data != null) {
				DebugLog.log(data.toString() + "aaaa");
				// Only a transStat of S counts as success; anything else shows respMsg as a toast.
				if ("S".equals(data.get("transStat"))) {
					UserSession.getInstance().setLoggedIn(true);
					 // The amounts are cast straight to String, so the response must carry them as
					 // strings. Any other type raises ClassCastException.
					 balance = ((String) data.get("acctBal"));
					 SpannableString spannableString = new SpannableString(balance);
					 //下划线
					 spannableString.setSpan(new UnderlineSpan(), 0, balance.length(), 0);
					 restText.setText(spannableString);
					balanceText.setText(balance);
					expectedProfit = ((String) data.get("expProfit"));
					totalFinAsset=(String) data.get("sumFinAsset");//理财总额
					totalProfit=(String) data.get("sumProfitAmt");
					finAsset = (String) data.get("finAsset");//理财资产
					gfsTotalAmount = (String) data.get("gfsAmt");
					totalRedAmount = (String) data.get("totalAmtRed");
					totalDiscountAmount = (String) data.get("totalAmtDis");
					// The amounts are stored first and then painted through updateAmounts, so the
					// current eye state decides whether they appear or are masked.
					updateAmounts(showInfo);

					cardCountText.setText((String) data.get("bindCardCount")
							+ "张");
					// The safety level reads high only when the user is verified and has a
					// transaction password set; every other case reads low.
					if (UserSession.getInstance().isVerified()) {
						realNameText.setText("已实名认证");
						if (UserSession.getInstance().isTransPwdSet()) {
							safeLevelText.setText("安全等级高");
						} else {
							safeLevelText.setText("安全等级低");
						}
					} else {
						realNameText.setText("未实名");
						safeLevelText.setText("安全等级低");
					}
				} else {
					String resMsg = (String) data.get("respMsg");
					showToast(context, resMsg,
							200);

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户余额等信息
	 */
	private void requestAccount(boolean progress) {

		// Three name/value pairs: merchant id, phone, and chkValue. chkValue is md5 of merId, then
		// phone, then the session sign key, upper-cased. buildJsonParams turns the pairs into the
		// request body.
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] = UserSession.getInstance().getMerId();
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "chkValue";
		params[2][1] = md5(params[0][1] + params[1][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		if (progress) {
			showProgressDialog("正在获取数据，请稍候", false);
		}
		String jsonstr = this.buildJsonParams(params);
		// Request code 1 is the code onResponse switches on. The 20000 value and the activity are
		// passed straight to the shared sender.
		sendHttpRequest("queryAccount", ApiConfig.SERVER_URL, jsonstr, "post", null, 1, 20000,
				getActivity());

	}

	@Override
	public void onCancel(int code) {
		super.onCancel(code);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The progress dialog is shown only until a query succeeds and marks the session logged
		// in; later resumes refresh without it.
		if (!UserSession.getInstance().isLoggedIn())
			requestAccount(true);
		else
			requestAccount(false);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Cases that break fall through to the single startActivity at the end, with the target
		// class set on i. Cases that return handle their own action.
		Intent i = new Intent();
		switch (v.getId()) {
		// 可用余额Layout
		case R.id.myInfoRelativeLayoutRest:
			i.setClass(context, AccountRestActivity.class);
			break;
		case R.id.myInfoLinearLayoutMyTreasure:
			i.setClass(context, MyTreasureActivity.class);
			break;
		// 我的卡券Layout
		case R.id.myInfoLinearLayoutMyCard:
			i.setClass(context, MyCardActivity.class);
			break;
		// 安全中心Layout
		case R.id.myInfoLinearLayoutSafe:
			i.setClass(context, MyCountSafeActivity.class);
			break;
		// 我的资产
		case R.id.myInfoLinearLayoutMyProperty:
			i.setClass(context, MyPropertyActivity.class);
			break;
		// 我的众筹
		case R.id.myInfoLinearLayoutCrowdFunding:
			i.setClass(context, MyCrowdfundingActivity.class);
			break;
		// 邀请好友
		case R.id.myInfoLinearLayoutInvite:
			i.setClass(context, InviteFriendActivity_01.class);
			break;
		// 退出按钮
		case R.id.myInfoExit:
			showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消",
					false);
			return;
		// 睁眼闭眼按钮
		case R.id.mineImageViewEye:
			// Flips visibility, repaints at once, and saves the new state so it survives the
			// screen being recreated.
			showInfo = !showInfo;
			updateAmounts(showInfo);
			settings.putBoolean("isShowInfo", showInfo);
			return;
		// 余额Layout
		case R.id.myInfoLinearLayoutBalance:
			i.setClass(context, AccountRestActivity.class);
			break;
		// 红包Layout
		case R.id.myInfoLinearLayoutRedPacket:
			i.setClass(context, MyRedpackets.class);
			break;
		// 折实返现
		case R.id.myInfoLinearLayoutDiscounting:
			i.setClass(context, ReturnPresentActivity.class);
			break;
		case R.id.myInfoLinearLayoutcontactus:
			// ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + servicePhone));
			startActivity(intent);
			return;
		// 商户合作
		case R.id.myInfoLinearLayoutBusiness:
			// The title and type values travel as extras to ShowImgFromUrlActivity.
			i.putExtra("title", "商户合作");
			i.putExtra("type", "1");
			i.setClass(context, ShowImgFromUrlActivity.class);
			break;
		case R.id.mineTextViewExit:
			showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消",
					false);
			return;
		default:
			break;
		}
		startActivity(i);
	}

	/**
	 * Shows either the stored strings or **** in all seven amount views and swaps the eye icon to
	 * match. balance must not be null, because it is wrapped in an underlined SpannableString.
	 */
	private void updateAmounts(boolean isShow) {
		// 显示或隐藏金额
		if (isShow) {
			eyeImage.setImageResource(R.drawable.personal_eyeopen);
			SpannableString spannableString = new SpannableString(balance);
			spannableString.setSpan(new UnderlineSpan(), 0, balance.length(), 0);
			restText.setText(spannableString);
			countText.setText(totalFinAsset);
			totalGainText.setText(totalProfit);
			gainText.setText(expectedProfit);
			balanceText.setText(balance);
			redPacketCountText.setText(totalRedAmount);
			discountingCountText.setText(totalDiscountAmount);
		} else {
			eyeImage.setImageResource(R.drawable.personal_eyeclose);
			restText.setText("****");
			countText.setText("****");
			totalGainText.setText("****");
			gainText.setText("****");
			balanceText.setText("****");
			redPacketCountText.setText("****");
			discountingCountText.setText("****");
		}

	}
}
