/*
 * Runs the phone top-up screen. The typed number is auto-formatted and checked, and it drives a
 * product query whose results fill a price grid. Tapping a price asks for the default pay method,
 * then a password dialog leads to the order submit. Each request is a signed JSON post sent
 * through the base class with a numeric tag, and onResponse stores the reply in responseMap and
 * routes it by that tag. One onItemClick serves both the price grid and the card-choice list, with
 * mode telling them apart. The chosen product, amount and card stay in fields between steps.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.adapter.GridPriceAdapter;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AmountFormatter;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.PhoneValidator;
import com.syvivex.view.ClearEditText;
import com.syvivex.view.MyGridView;
import com.syvivex.view.PhoneNumberFormatter;
import com.syvivex.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mobile top-up screen. The flow is: a number is entered, products are queried (tag 33), a product
 * tap queries the pay method (34), a password dialog opens, and the order is submitted (11).
 * Switching cards loads the bound card list (23). All four replies arrive through onResponse.
 */
public class MobileRechargeActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backView;
	private ClearEditText phoneInput;
	private GridPriceAdapter priceAdapter;
	/**
	 * One map per product (pdtId, pdtMethod, value, amt); priceAdapter keeps this same list, so
	 * clearing or refilling it and then notifying redraws the grid.
	 */
	private List productList = new ArrayList();
	/**
	 * One map per bound card (bankId, payId, payMethod), followed by a last entry holding only
	 * payMethod that stands for adding a new card; onItemClick depends on that entry being last.
	 */
	private List bankCardList = new ArrayList();
	private MyGridView gridView;
	TextView cardNameView;
	private ImageView checkIcon;
	private TextView protocolView;
	/**
	 * Protocol checkbox state, true at start; together with phoneValid it gates startRecharge and
	 * the grid state.
	 */
	private boolean agreed = true;
	/**
	 * When true, leaving this screen returns to MainActivity, and the flag is passed on to the
	 * result screen.
	 */
	private boolean fromRegister;

	private String bankId = ""; // 银行键值
	private String payId; // 唯一标识支付卡
	protected String payPassword;
	private String payMethod; // 支付方式
	String productId; // 产品编号
	String amount; // 固定面额
	/**
	 * Package-visible flag read as the number check by startRecharge, refreshPriceGrid and
	 * queryPromotion.
	 */
	boolean phoneValid;
	/**
	 * 0 means item clicks come from the price grid and 1 means they come from the card list
	 * dialog; only handleBindCards and the low-balance path in onItemClick set it to 1.
	 */
	private int mode;

	/**
	 * Only strings longer than 10 characters are split: "13812345678" becomes "138 12345678", then
	 * a space at index 8 gives "138 1234 5678"; shorter or null input is returned unchanged.
	 */
	private String formatPhone(String phone) {
		if (null != phone && phone.length() > 10) {
			phone = new StringBuffer(phone).insert(3, " ").toString();
			phone = new StringBuffer(phone).insert(8, " ").toString();
		}
		return phone;
	}

	/**
	 * Matches exactly 11 digits starting with 1 and then 3 to 9, so "13912345678" passes, while
	 * "12912345678" and anything with spaces fail.
	 */
	final boolean isValidPhone(String phoneNumber) {
		Pattern pt = Pattern.compile("^((1[3-9]))\\d{9}$");
		Matcher mc = pt.matcher(phoneNumber);
		return mc.matches();
	}

	private void initViews() {
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		checkIcon = (ImageView) findViewById(R.id.mobilerecharge_Check);
		checkIcon.setOnClickListener(this);
		protocolView = (TextView) findViewById(R.id.mobilerecharge_Protocol);
		protocolView.setOnClickListener(this);
		gridView = (MyGridView) findViewById(R.id.mygridview);
		priceAdapter = new GridPriceAdapter(this, productList);
		gridView.setAdapter(priceAdapter);
		gridView.setOnItemClickListener(this);
		cardNameView = (TextView) findViewById(R.id.mobilerecharge_cardName);
		phoneInput = (ClearEditText) findViewById(R.id.mobilerecharge__mobileinput);
		backView = (ImageView) findViewById(R.id.mobilerecharge_navback);
		backView.setOnClickListener(this);
		// The formatter watcher is added first, and setText below fires both watchers with the
		// session's own number.
		phoneInput.addTextChangedListener(new PhoneNumberFormatter(phoneInput));
		phoneInput.addTextChangedListener(new MobileRechargeTextWatcher2(this));
		phoneInput.setText(formatPhone(UserSession.getInstance().getUsrMp()));
	}

	private void requestPayMethods() {
		String postData[][] = new String[5][2];
		postData[0][0] = "merId";
		postData[0][1] = UserSession.getInstance().getMerId();
		postData[1][0] = "usrMp";
		postData[1][1] = UserSession.getInstance().getUsrMp();
		postData[2][0] = "transAmt";
		// amount is the amt of the grid item picked in onItemClick.
		postData[2][1] = AmountFormatter.format(amount);
		postData[3][0] = "transType";
		postData[3][1] = "05";
		postData[4][0] = "chkValue";
		// The check value chains merId, usrMp, transAmt and the sign key in that order.
		// transType is sent but not included.
		postData[4][1] = md5(postData[0][1] + postData[1][1] + postData[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		String paramer = buildJsonParams(postData);

		showProgressDialog("正在发送请求，请稍候", false);
		sendHttpRequest("queryPayMethod", ApiConfig.SERVER_URL, paramer, "post", null, 34, 20000);
	}

	private void requestBindCards() {
		String postData[][] = new String[5][2];
		postData[0][0] = "merId";
		postData[0][1] = UserSession.getInstance().getMerId();
		postData[1][0] = "usrMp";
		postData[1][1] = UserSession.getInstance().getUsrMp();
		postData[2][0] = "cardType";
		postData[2][1] = "";
		postData[3][0] = "isAcctBalPay";
		postData[3][1] = "Y";
		postData[4][0] = "chkValue";
		// The check value chains merId, usrMp, cardType and isAcctBalPay in row order, then the
		// sign key.
		postData[4][1] = md5(postData[0][1] + postData[1][1] + postData[2][1] + postData[3][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		String paramer = buildJsonParams(postData);

		showProgressDialog("正在获取数据，请稍候", false);
		sendHttpRequest("queryBindCard", ApiConfig.SERVER_URL, paramer, "post", null, 23, 20000);
	}

	private void handleBindCards() {
		if (responseMap.containsKey("transStat") && responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				// Emptied before each refill so that reopening the dialog does not duplicate
				// cards.
				bankCardList.removeAll(bankCardList);
				try {
					JSONArray array = new JSONArray((String) responseMap.get("queryBindCardResults"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HashMap hashMap = new HashMap();
						// An empty bankId is stored as "wallet", which is the key onItemClick uses
						// to run its balance check.
						hashMap.put("bankId", (null == object.getString("bankId") || object.getString("bankId").length() == 0) ? "wallet" : object.getString("bankId"));
						hashMap.put("payId", object.getString("payId"));
						hashMap.put("payMethod", object.getString("payMethod"));
						bankCardList.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap hashMap = new HashMap();
				hashMap.put("payMethod", "添加新卡支付");
				bankCardList.add(hashMap);
				// Set before the dialog opens so that its item clicks are read as card picks
				// rather than price picks.
				mode = 1;
				showListDialog(amount, "更换支付方式", bankCardList, this, this);
			} else {
				showAlertDialog(context, (String) responseMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * The states S, P and F all open the result screen with that state, the reply message and
	 * fromRegister, then close this screen; T shows a confirm dialog with tag 11; other states
	 * show the message; missing keys show a generic error.
	 */
	private void handleRechargeResult() {
		if (responseMap.containsKey("transStat") && responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "S");
				intent.putExtra("result", (String) responseMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else if ("T".equals(responseMap.get("transStat"))) {
				showConfirmDialog(context, (String) responseMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
			} else if ("P".equals(responseMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "P");
				intent.putExtra("result", (String) responseMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else if ("F".equals(responseMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.putExtra("state", "F");
				intent.putExtra("result", (String) responseMap.get("respMsg"));
				intent.putExtra("fromRegister", fromRegister);
				intent.setClass(this, MobileRechargeResultActivity.class);
				startActivity(intent);
				finish();
			} else {
				showAlertDialog(context, (String) responseMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
	}

	private void handlePayMethodResult() {
		if (responseMap.containsKey("transStat") && responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				handleBankCardCheck();
			} else {
				showAlertDialog(context, (String) responseMap.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * Needs payFlag "Y" and a parseable queryBindCardResult; that card's bankId, payId and
	 * payMethod become the current choice before the password dialog opens.
	 */
	private void handleBankCardCheck() {
		if (null != responseMap && responseMap.containsKey("payFlag") && "Y".equals(responseMap.get("payFlag"))) {
			try {
				HashMap hashMap = ResponseParser.parse((String) responseMap.get("queryBindCardResult"));
				if (null != hashMap) {
					String acctBalPayFlag = (String) hashMap.get("acctBalPayFlag");
					String tbPayFlag = (String) hashMap.get("tbPayFlag");

					bankId = (String) hashMap.get("bankId"); // 银行键值
					payId = (String) hashMap.get("payId"); // 支付卡标识
					payMethod = (String) hashMap.get("payMethod"); // 支付方式

					// With no bankId the flags choose the key: acctBalPayFlag "Y" gives "wallet",
					// otherwise tbPayFlag "Y" gives "tb", otherwise it stays empty.
					if (null == bankId || bankId.length() == 0) {
						if ("Y".equals(acctBalPayFlag)) {
							bankId = "wallet";
						} else if ("Y".equals(tbPayFlag)) {
							bankId = "tb";
						}
					}
					// The amount shown here is passed through AmountFormatter, while the card-pick
					// path in onItemClick shows it raw.
					showPayPasswordDialog(bankId, "请输入支付密码", "￥" + AmountFormatter.format(amount), payMethod, this, new RechargePayCallback(this));
				} else {
					// A missing card record, a parse exception and a missing payFlag all lead to
					// the same add-card prompt with tag 12.
					showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
				}
			} catch (Exception e) {
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
			}
		} else {
			showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
		}

	};

	private void handleProductInfos() {
		if (responseMap.containsKey("transStat") && responseMap.containsKey("respMsg")) {
			if ("S".equals(responseMap.get("transStat"))) {
				productList.clear();
				String carrName = (String) responseMap.get("carrName"); // 运营商名称
				String provinName = (String) responseMap.get("provinName"); // 所属省份

				// Shows province then carrier in brackets next to the number.
				cardNameView.setText("(" + provinName + carrName + ")");
				try {
					JSONArray array = new JSONArray((String) responseMap.get("productInfos"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HashMap hashMap = new HashMap();
						hashMap.put("pdtId", object.getString("pdtId"));
						hashMap.put("pdtMethod", object.getString("pdtMethod"));
						hashMap.put("value", object.getString("value"));
						hashMap.put("amt", object.getString("amt"));
						productList.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Back to grid mode so that the next item click counts as a price pick.
				mode = 0;
				priceAdapter.notifyDataSetChanged();
			} else {
				// A rejected number empties the grid and sets state "1", the same state
				// refreshPriceGrid uses when the number or agreement is missing.
				showAlertDialog(context, "暂不支持此号码充值", "提示", 0, "确定");
				productList.clear();
				priceAdapter.setState("1");
				priceAdapter.notifyDataSetChanged();
			}
		} else {
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
		}
	}

	@Override
	public void onResponse(HashMap map, int tag) {
		super.onResponse(map, tag);
		// Every handler reads responseMap, so it is assigned before the switch. Loading is
		// dismissed before any handler opens a dialog. Unknown tags are ignored.
		this.responseMap = map;
		dismissProgressDialog();

		switch (tag) { // 23：处理绑卡，11：处理提交充值，33：处理查询面额优惠，34：处理查询支付方式回调
		case 11:
			handleRechargeResult();
			break;
		case 23:
			handleBindCards();
			break;
		case 33: // 处理面额优惠回调
			handleProductInfos();
			break;
		case 34:
			handlePayMethodResult();
			break;
		}
	}

	private void startRecharge() {
		// Spaces added by the formatter are stripped first, so "138 1234 5678" is checked as
		// "13812345678".
		if (!PhoneValidator.isValid(phoneInput.getText().toString().replaceAll(" ", ""))) {
			showToast(this, "手机号码格式不正确", 0);
			return;
		}
		// If either phoneValid or agreed is false, nothing happens and no message is shown.
		if (phoneValid && agreed) {
			if (null == productId) {
				showToast(this, "请选择充值面额", 2000);
			} else {
				// The pay method query is sent only when checkAuthRequired returns false.
				if (!checkAuthRequired(true, true)) {
					requestPayMethods();
				}
			}
		}
	}

	final void refreshPriceGrid() {
		// State "2" needs both a valid number and agreement; any other case gives "1".
		if (phoneValid && agreed) {
			priceAdapter.setState("2");
		} else {
			priceAdapter.setState("1");
		}
		priceAdapter.notifyDataSetChanged();
	}

	// 发送请求，获取优惠回调
	protected void queryPromotion() {
		if (phoneValid) {
			if (null != phoneInput) {
				String temp = phoneInput.getText().toString().replaceAll(" ", "");
				if (temp.startsWith("")) {

				}
			}
			String postData[][] = new String[4][2];
			postData[0][0] = "merId";
			postData[0][1] = UserSession.getInstance().getMerId();
			postData[1][0] = "usrMp";
			postData[1][1] = UserSession.getInstance().getUsrMp();
			postData[2][0] = "phoneNum";
			// The typed number (spaces stripped) is the top-up target, while usrMp is the session
			// user.
			postData[2][1] = phoneInput.getText().toString().replaceAll(" ", "");
			postData[3][0] = "chkValue";
			postData[3][1] = md5(postData[0][1] + postData[1][1] + postData[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();

			String paramer = buildJsonParams(postData);
			showProgressDialog("正在查询面额优惠，请稍候", false);
			sendHttpRequest("queryPhoneRecharge", ApiConfig.SERVER_URL, paramer, "post", null, 33, 20000);
		} else {
			// Without a valid number no request is sent and a toast is shown instead.
			showToast(context, "请输入11位手机号码", 2000);
		}
	}

	// 提交充值
	protected void submitRecharge() {
		String postData[][] = new String[8][2];
		postData[0][0] = "merId";
		postData[0][1] = UserSession.getInstance().getMerId();
		postData[1][0] = "ordId";
		// An order id is generated on each call, so each submit carries its own.
		postData[1][1] = generateOrderId(); // 获取订单号
		postData[2][0] = "usrMp";
		postData[2][1] = UserSession.getInstance().getUsrMp();
		postData[3][0] = "phoneNum";
		postData[3][1] = phoneInput.getText().toString().replaceAll(" ", "");
		postData[4][0] = "pdtId";
		// productId comes from the grid pick and payId from the pay method reply or a card pick;
		// both must be set before this runs.
		postData[4][1] = productId;
		postData[5][0] = "payId";
		postData[5][1] = payId;
		postData[6][0] = "transPwd";
		// transPwd is the digest of the password followed by the sign key.
		postData[6][1] = md5(payPassword + UserSession.getInstance().getSignKey()).toUpperCase();
		postData[7][0] = "chkValue";
		// Chains rows 0 to 6 in array order, using the digested password, then the sign key.
		// Reordering the rows changes the value.
		postData[7][1] = md5(postData[0][1] + postData[1][1] + postData[2][1] + postData[3][1] + postData[4][1] + postData[5][1] + postData[6][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		String paramer = buildJsonParams(postData); // 组装请求参数
		showProgressDialog("正在充值，请稍候", false);
		sendHttpRequest("phoneRecharge", ApiConfig.SERVER_URL, paramer, "post", null, 11, 20000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobilerecharge_navback: // 返回按钮
			DebugLog.log("sssssssssssssssssssssssssssssssssssssssfromRegister:" + fromRegister);
			// When opened from registration, MainActivity is brought to the top with CLEAR_TOP and
			// SINGLE_TOP before this screen closes.
			if (fromRegister) {
				Intent mainIntent = new Intent(this, MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);
			}
			finish();
			break;
		case R.id.mobilerecharge_Check: // 是否同意协议，默认为同意
			// Toggles the checkbox image and flag, then refreshes the grid so that its state
			// follows the agreement.
			if (agreed) {
				checkIcon.setImageResource(R.drawable.creditcard_box_unchecked);
				agreed = false;
			} else {
				checkIcon.setImageResource(R.drawable.checkbox_checked);
				agreed = true;
			}
			refreshPriceGrid();
			break;
		case R.id.mobilerecharge_Protocol: {
			// 查看协议
			Intent intent = new Intent();
			intent.putExtra("url", ApiConfig.PROTOCOL_URL);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;
		}
		// The "change pay method" button closes the password dialog and loads the card list (tag
		// 23).
		case R.id.paypassworddialog_exchange: // 更换支付方式
			dismissDialog();
			requestBindCards();
			break;
		// Any other click, such as other dialog buttons, closes the open dialog and returns to
		// grid mode.
		default:
			mode = 0;
			dismissDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().addActivity(this);
		setContentView(R.layout.activity_mobile_recharge2);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mode == 1) {
			// The last position is the add-card entry that handleBindCards appends, so it opens
			// AddBankCardActivity with request code 12.
			if (position == bankCardList.size() - 1) {
				mode = 0;
				dismissDialog();
				Intent intent = new Intent();
				intent.setClass(this, AddBankCardActivity.class);
				startActivityForResult(intent, 12);
			} else {
				// The picked card replaces the current payId, payMethod and bankId, even if the
				// number check below fails.
				payId = (String) ((HashMap) bankCardList.get(position)).get("payId"); // 支付卡标识
				payMethod = (String) ((HashMap) bankCardList.get(position)).get("payMethod"); // 支付方式
				bankId = (String) ((HashMap) bankCardList.get(position)).get("bankId"); // 银行键值
				if (!PhoneValidator.isValid(phoneInput.getText().toString().replaceAll(" ", ""))) {
					showToast(this, "手机号码格式不正确", 0);
				} else {
					mode = 0;
					// For the wallet entry, payMethod without its first six characters and its
					// last character, with commas removed, is read as the balance.
					if ("wallet".equals(bankId) && payMethod != null && payMethod.length() > 6) {
						String balance = payMethod.substring(6, payMethod.length() - 1).replaceAll(",", ""); // 钱包余额
						try {
							float amt = Float.parseFloat(amount);
							float balanceValue = Float.parseFloat(balance);
							// If the balance is below amount, mode goes back to 1 and the list
							// stays open, so another card can be picked.
							if (balanceValue < amt) {
								mode = 1;
								return;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					dismissDialog();
					showPayPasswordDialog(bankId, "请输入支付密码", "￥" + amount, payMethod, this, new BankPayCallback(this));
				}
			}
		} else {
			// A grid pick saves the price and product, highlights the cell, then goes straight
			// into startRecharge.
			amount = (String) ((HashMap) productList.get(position)).get("amt"); // 固定充值面额
			productId = (String) ((HashMap) productList.get(position)).get("pdtId"); // 产品编号
			priceAdapter.setSelectedIndex(position);
			priceAdapter.notifyDataSetChanged();
			startRecharge();
		}
	}

	// 监听物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same path as the on-screen back button and consumes
		// the event.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (fromRegister) {
				Intent mainIntent = new Intent(this, MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mainIntent);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
