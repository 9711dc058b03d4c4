/*
 * Shows one account-book transaction passed in through the intent, fills in more fields from a
 * server lookup, and lets the user pay a transaction still in state "I". onCreate reads the
 * extras, finds the views and calls queryTransLog; that reply fills text fields, then updateView
 * picks the icon, the optional rows and the status banner from transType and state. The pay button
 * asks for the default pay method, whose reply opens either the add-card screen or the password
 * dialog. The dialog's exchange button lists every bound card, and payId, payMethod and bankId
 * carry the choice into the password dialog.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;
import com.syvivex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBookDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backImage;
	private ImageView iconImage;
	private TextView sumText;
	private TextView typeText;
	private TextView wayText;
	private TextView way2Text;
	private TextView tradeWayText;
	private TextView timeText;
	private TextView numText;
	private TextView saleMerNameText;
	private TextView goodsNameText;
	private TextView buyCountText;
	private TextView voucherIdText;
	private TextView voucherStatText;
	private TextView fanxianAmountText;
	private TextView shouxufeiText;
	private RelativeLayout saleMerNameLayout;
	private RelativeLayout goodsNameLayout;
	private RelativeLayout buyCountLayout;
	private RelativeLayout voucherIdLayout;
	private RelativeLayout voucherStatLayout;
	private RelativeLayout fanxianAmountLayout;
	private RelativeLayout shouxufeiLayout;
	private LinearLayout successLayout;
	private ImageView successImage;
	private TextView successText;
	private RelativeLayout typeLayout;
	private RelativeLayout way2Layout;
	private Button payButton;
	private Intent intent;
	private TextView payConfirmText;
	/**
	 * Filled from the log reply and used only for type "04" icons; when it is empty or null, the
	 * generic icon is used instead.
	 */
	private String creditBankId;
	String tradeDesc;
	String acctDateDesc;
	String acctDate;
	String transStatDesc;
	String transAmtDesc;
	String ordId;
	String sysSeqId;
	String transType;
	String state;
	String transAmt;

	/**
	 * One map per bound card, rebuilt on each bind-card reply, followed by a final map holding
	 * only payMethod, so position size-1 always means adding a new card.
	 */
	private List bankCards = new ArrayList();

	/**
	 * Looks up the full log entry by the intent's acctDate and sysSeqId, which are also hashed
	 * into chkValue in field order, so the extras must be read before this runs. onResponse
	 * handles the reply in its type 32 branch, and a successful payment calls this again to
	 * refresh.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void queryTransLog() {
		String[][] data = new String[5][2];
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();
		data[2][0] = "acctDate";
		data[2][1] = acctDate;
		data[3][0] = "sysSeqId";
		data[3][1] = sysSeqId;
		data[4][0] = "chkValue";
		data[4][1] = md5(data[0][1] + data[1][1] + data[2][1] + data[3][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String param = this.buildJsonParams(data);

		showProgressDialog("正在获取信息，请稍候", false);
		sendHttpRequest("queryCloudMerTransLog", ApiConfig.SERVER_URL, param, "post",
				null, 32, 20000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountBookDetailImageViewBack:
			finish();
			break;
		case R.id.accountBookDetailButton:
			queryPayMethod();
			break;
		// The exchange button in the pay password dialog closes that dialog and offers the full
		// list of bound cards instead of the default method.
		case R.id.paypassworddialog_exchange:
			dismissDialog();
			queryBindCard();
			break;
		// Any other view reporting to this listener only closes the current dialog.
		default:
			dismissDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_book_detail);
		// Order matters: the extras must be read before queryTransLog signs them, and the views
		// must be found before listeners or replies touch them.
		readIntent();
		findViews();
		bindListeners();
		queryTransLog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the last entry is the "add new card" item
		if (position == bankCards.size() - 1) {
			// CLEAR_TOP together with SINGLE_TOP reuses an add-card screen already in the back
			// stack instead of stacking a new one.
			Intent intent = new Intent(this, AddBankCardActivity.class);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP
					| intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			// A card row copies its pay id, method and bank id into the fields that
			// showPasswordDialog reads, then swaps the list dialog for the password dialog.
			payId = (String) ((HashMap) bankCards.get(position)).get("payId");
			payMethod = (String) ((HashMap) bankCards.get(position))
					.get("payMethod");

			bankId = (String) ((HashMap) bankCards.get(position)).get("bankId");
			dismissDialog();
			showPasswordDialog();
		}
	}

	private void showPasswordDialog() {
		// The amount shown is the intent's raw transAmt with a ￥ prefix, so "12.00" displays as
		// ￥12.00.
		showPayPasswordDialog(bankId, "请输入支付密码", "￥" + transAmt, payMethod,
				this, new PayPasswordListener(this));
	}

	/**
	 * Runs after every log reply, successful or not, so it must cope with rows whose text was
	 * never filled. The icon follows transType; types not listed keep the layout's default icon
	 * and rows.
	 */
	private void updateView() {
		sumText.setText(transAmtDesc);
		typeText.setText(tradeDesc);
		numText.setText(ordId);
		if (transType.equals("10")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type10_bill);
		} else if (transType.equals("11")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type11_bill);
		} else if (transType.equals("05")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type05_bill);
		} else if (transType.equals("02")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type02_bill);
		} else if (transType.equals("08") || transType.equals("03")) {
			// Types 03 and 08 are the only ones that show the second way row, matching the two way
			// texts filled for them in onResponse.
			way2Layout.setVisibility(View.VISIBLE);
			iconImage
					.setBackgroundResource(R.drawable.trans_type03_bill);
		} else if (transType.equals("12")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type12_bill);
		} else if (transType.equals("06")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type06_bill);
		} else if (transType.equals("07")) {
			iconImage
					.setBackgroundResource(R.drawable.trans_type07_bill);
		} else if (transType.equals("19")) {
			iconImage
			.setBackgroundResource(R.drawable.trans_type19_bill);
			payConfirmText.setText("支付确认码");
			// These rows show only if onResponse put text into them, so after a failed lookup both
			// stay hidden.
			if (saleMerNameText.getText().length() == 0) {
				saleMerNameLayout.setVisibility(View.GONE);
			} else {
				saleMerNameLayout.setVisibility(View.VISIBLE);
			}
			if (voucherIdText.getText().length() == 0) {
				voucherIdLayout.setVisibility(View.GONE);
			} else {
				voucherIdLayout.setVisibility(View.VISIBLE);
			}
			fanxianAmountLayout.setVisibility(View.VISIBLE);
		} else if (transType.equals("24")){
			// Type 24 shares type 19's icon and label, but shows the voucher, fanxianAmount and
			// shouxufei rows whether or not they have text.
			payConfirmText.setText("支付确认码");
			iconImage
			.setBackgroundResource(R.drawable.trans_type19_bill);
			voucherIdLayout.setVisibility(View.VISIBLE);
			fanxianAmountLayout.setVisibility(View.VISIBLE);
			shouxufeiLayout.setVisibility(View.VISIBLE);
		}else if ("14".equals(transType)) {
			iconImage
			.setBackgroundResource(R.drawable.trans_type14_bill);
			saleMerNameLayout.setVisibility(View.VISIBLE);
			goodsNameLayout.setVisibility(View.VISIBLE);
			buyCountLayout.setVisibility(View.VISIBLE);
			voucherIdLayout.setVisibility(View.VISIBLE);
			voucherStatLayout.setVisibility(View.VISIBLE);
		} else if ("04".equals(transType)) {
			// A non-empty creditBankId picks a per-bank drawable by name, built as "icon" + id +
			// "bank"; id "abc" looks up iconabcbank.
			if (creditBankId != null && creditBankId.length() > 0) {
				iconImage.setBackgroundDrawable(ResourceUtils.getDrawable(this,
						"icon"+ creditBankId + "bank"));
			}else{
				iconImage.setBackgroundResource(R.drawable.trans_type04_bill);
			}
		}
		// State "I" alone shows the pay button. Every other state shows the status banner, and a
		// state not listed keeps the banner's layout image and text.
		if ("I".equals(state)) {
			successLayout.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
		} else {
			successLayout.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.GONE);
			if ("S".equals(state)) {
				successImage.setBackgroundResource(R.drawable.yes_cercle);
				successText.setText("交易成功！");
			} else if ("C".equals(state)) {
				successImage.setBackgroundResource(R.drawable.shibai);
				successText.setText("交易关闭！");
			} else if ("F".equals(state)) {
				successImage.setBackgroundResource(R.drawable.shibai);
				successText.setText("交易失败！");
			} else if ("P".equals(state)) {
				successImage.setBackgroundResource(R.drawable.zhuyi);
				successText.setText("交易处理中！");
			}
		}
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * Any extra may be null if the caller left it out; only ordId gets a later fallback, from the
	 * server reply.
	 */
	private void readIntent() {
		intent = getIntent();
		transAmtDesc = intent.getStringExtra("transAmtDesc");
		tradeDesc = intent.getStringExtra("tradeDesc");
		acctDate = intent.getStringExtra("acctDate");
		acctDateDesc = intent.getStringExtra("acctDateDesc");
		transStatDesc = intent.getStringExtra("transStatDesc");
		ordId = intent.getStringExtra("ordId");
		sysSeqId = intent.getStringExtra("sysSeqId");
		transType = intent.getStringExtra("transType");
		state = intent.getStringExtra("state");
		transAmt = intent.getStringExtra("transAmt");
		System.out.println("transType:::::::::::::" + transType);
	}

	private void findViews() {
		backImage = (ImageView) findViewById(R.id.accountBookDetailImageViewBack);
		iconImage = (ImageView) findViewById(R.id.accountBookImageViewIcon);
		sumText = (TextView) findViewById(R.id.accountBookTextViewSum);
		typeText = (TextView) findViewById(R.id.accountBookDetailTextViewType);
		wayText = (TextView) findViewById(R.id.accountBookDetailTextViewWay);
		way2Text = (TextView) findViewById(R.id.accountBookDetailTextViewWay2);
		tradeWayText = (TextView) findViewById(R.id.accountBookDetailTextViewTradeWay);
		timeText = (TextView) findViewById(R.id.accountBookDetailTextViewTime);
		numText = (TextView) findViewById(R.id.accountBookDetailTextViewNum);
		successLayout = (LinearLayout) findViewById(R.id.accountBookLinearLayoutSuccess);
		successImage = (ImageView) findViewById(R.id.accountBookDetailImageViewSuccess);
		successText = (TextView) findViewById(R.id.accountBookDetailTextViewSuccess);
		typeLayout = (RelativeLayout) findViewById(R.id.accountBookDetailRelativeLayoutType);
		way2Layout = (RelativeLayout) findViewById(R.id.accountBookDetailRelativeLayoutWay2);
		saleMerNameText = (TextView) findViewById(R.id.accountBookDetailSaleMerName);
		goodsNameText = (TextView) findViewById(R.id.accountBookDetailGoodsName);
		buyCountText = (TextView) findViewById(R.id.accountBookDetailBuyCount);
		voucherIdText = (TextView) findViewById(R.id.accountBookDetailvoucherId);
		voucherStatText = (TextView) findViewById(R.id.accountBookDetailvoucherStat);
		saleMerNameLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_SaleMerNameRel);
		goodsNameLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_GoodsNameRel);
		buyCountLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_BuyCountRel);
		voucherIdLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_voucherIdRel);
		voucherStatLayout = (RelativeLayout) findViewById(R.id.accountBookDetail_voucherStatRel);
		fanxianAmountLayout = (RelativeLayout) findViewById(R.id.accountBookDetailTextViewFanxianAmountRel);
		fanxianAmountText = (TextView) findViewById(R.id.accountBookDetailTextViewFanxianAmount);
		shouxufeiLayout = (RelativeLayout) findViewById(R.id.accountBookDetailTextViewShouxufeiRel);
		shouxufeiText = (TextView) findViewById(R.id.accountBookDetailTextViewShouxufei);
		payButton = (Button) findViewById(R.id.accountBookDetailButton);
		payConfirmText = (TextView) findViewById(R.id.voucherId);
		// The pay button starts hidden; only updateView shows it, and only for state "I".
		payButton.setVisibility(View.GONE);
	}

	/**
	 * The selected payment method, set from the default-method reply or from a list row; bankId
	 * becomes "wallet" when the server gives no bank id.
	 */
	String payMethod;
	String payId;
	String bankId = "";

	/**
	 * Fetches every bound card with account-balance payment allowed. The empty cardType still
	 * takes its place in the chkValue input: merId + usrMp + "" + "Y" + sign key.
	 */
	private void queryBindCard() {
		String[][] data = new String[5][2];
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();
		data[2][0] = "cardType";
		data[2][1] = "";
		data[3][0] = "isAcctBalPay";
		data[3][1] = "Y";
		data[4][0] = "chkValue";
		data[4][1] = md5(data[0][1] + data[1][1] + data[2][1] + data[3][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String param = this.buildJsonParams(data);

		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryBindCard", ApiConfig.SERVER_URL, param, "post", null,
				23, 20000);
	}

	// 查询可用支付方式
	private void queryPayMethod() {
		// Asks the server for the default way to pay transAmt. The type 34 reply opens either the
		// password dialog or, when payFlag is "N", the add-card screen.
		String[][] data = new String[4][2];
		data[0][0] = "merId";
		data[0][1] = UserSession.getInstance().getMerId();
		data[1][0] = "usrMp";
		data[1][1] = UserSession.getInstance().getUsrMp();
		data[2][0] = "transAmt";
		data[2][1] = transAmt;
		data[3][0] = "chkValue";
		data[3][1] = md5(data[0][1] + data[1][1] + data[2][1]
				+ UserSession.getInstance().getSignKey()).toUpperCase();
		String param = this.buildJsonParams(data);

		showProgressDialog("正在支付，请稍候", false);
		sendHttpRequest("queryPayMethod", ApiConfig.SERVER_URL, param, "post", null,
				34, 20000);
	}

	/**
	 * Dispatches on the request type: 32 is the log lookup, 18 a payment result, 34 the default
	 * pay method and 23 the bound-card list. Every reply first closes the progress dialog, and a
	 * null map goes no further.
	 */
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	@Override
	public void onResponse(HashMap data, int type) {
		super.onResponse(data, type);
		dismissProgressDialog();
		if (data != null && type == 32) {
			if ("S".equals(data.get("transStat"))) {
				try {
					// transEntryLog arrives as a JSON string; if it is malformed, all field
					// updates are skipped, but updateView still runs below.
					JSONObject transLog = new JSONObject(
							(String) data.get("transEntryLog"));

					// optString gives an empty string for missing keys, so absent fields blank the
					// views rather than throw.
					String oppSide = transLog.optString("oppSide");
					String oppSideOut = transLog.optString("oppSideOut");

					creditBankId = transLog.optString("creditBankId");
					// The server's ordId is used only when the intent carried none.
					if (ordId == null || "".equals(ordId)) {
						ordId = transLog.optString("ordId");
					}
					this.numText.setText(ordId);

					if ("03".equals(transType) || "08".equals(transType)) {
						wayText.setText(oppSideOut);
						way2Text.setText(oppSide);
					} else if ("14".equals(transType)) {
						this.wayText.setText(oppSide);
						saleMerNameText.setText(transLog.optString(
								"saleMerName", ""));
						goodsNameText.setText(transLog
								.optString("goodsName", ""));
						buyCountText
								.setText(transLog.optString("buyCount", ""));
						voucherIdText.setText(transLog.optString("voucherId",
								""));
						voucherStatText.setText(transLog.optString(
								"voucherStat", ""));
					} else if ("19".equals(transType)) {
						this.wayText.setText(oppSide);
						saleMerNameText.setText(transLog.optString(
								"custShowName", ""));
						voucherIdText.setText(transLog
								.optString("payConCode", ""));
						fanxianAmountText
								.setText(transLog.optString("disAmt", ""));
					}else if("24".equals(transType)){
						this.wayText.setText(oppSide);
						shouxufeiText.setText(transLog.optString("feeAmt", ""));
						voucherIdText
						.setText(transLog.optString("payConCode", ""));
						fanxianAmountText
						.setText(transLog.optString("disAmt", ""));
					} else {
						wayText.setText(oppSide);
					}

					timeText.setText(transLog.optString("acctDateDesc"));

					String transTypeDesc = transLog
							.optString("transTypeDesc");
					// The type row is made visible only when a description exists; otherwise it
					// keeps its layout visibility.
					if (transTypeDesc != null && transTypeDesc.length() > 0) {
						typeLayout.setVisibility(View.VISIBLE);
					}
					tradeWayText.setText(transTypeDesc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(this, (String) data.get("respMsg"), 0);
			}
			// Runs even after a failed lookup, so the intent's amount, description, icon and state
			// still show.
			updateView();
		}

		if (data != null && type == 18) {
			if ("S".equals(data.get("transStat"))) {
				successLayout.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.GONE);
				successImage.setBackgroundResource(R.drawable.yes_cercle);
				successText.setText("交易成功！");
				// Updating state keeps the updateView that follows the refreshed log lookup from
				// showing the pay button again.
				state = "S";
				queryTransLog();
			} else {
				showToast(this, (String) data.get("respMsg"), 0);
			}
		}
		if (data != null && type == 34) {
			if ("S".equals(data.get("transStat"))) {
				// payFlag "N" sends the user to add a card and returns, so no password dialog
				// opens.
				if ("N".equals(data.get("payFlag"))) {
					Intent intent = new Intent(this, AddBankCardActivity.class);
					startActivity(intent);
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(
							(String) data.get("queryBindCardResult"));
					payId = jsonObj.optString("payId");
					payMethod = jsonObj.optString("payMethod");
					// A missing or empty bankId is stored as "wallet", so {"bankId":""} gives
					// "wallet".
					bankId = jsonObj.optString("bankId") == null
							|| jsonObj.optString("bankId").length() == 0 ? "wallet"
							: jsonObj.optString("bankId");
					showPasswordDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(this, (String) data.get("respMsg"), 0);
			}
		}

		if (data != null && type == 23) {
			// A reply lacking transStat or respMsg is reported as a network or system error.
			if (data.containsKey("transStat") && data.containsKey("respMsg")) {
				if ("S".equals(data.get("transStat"))) {
					// Clears the previous list so that reopening the dialog does not duplicate
					// cards.
					bankCards.removeAll(bankCards);
					try {
						JSONArray jsonArray = new JSONArray(
								(String) data.get("queryBindCardResults"));
						// getString throws on a missing key, which ends the loop; cards parsed so
						// far are kept, and the add-card entry is still appended.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							HashMap map = new HashMap();
							map.put("bankId",
									jsonObj.getString("bankId") == null
											|| jsonObj.getString("bankId")
													.length() == 0 ? "wallet"
											: jsonObj.getString("bankId"));
							map.put("payId", jsonObj.getString("payId"));
							map.put("payMethod",
									jsonObj.getString("payMethod"));
							bankCards.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Appended last so that onItemClick's size-1 test recognises it; it has no
					// payId or bankId.
					HashMap map = new HashMap();
					map.put("payMethod", "添加新卡支付");
					bankCards.add(map);
					showListDialog("更换支付方式", bankCards, this, this);
				} else {
					showAlertDialog(context, (String) data.get("respMsg"),
							"提示", 0, "确定");
				}
			} else {
				showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			}
		}
	}
}
