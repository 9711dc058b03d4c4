/*
 * Screen for paying a scanned code: it looks up the code, takes an amount, picks a payment source
 * and sends a transfer. Each request goes through sendHttpRequest with a numeric code, and
 * onResponse stores the reply in responseMap and dispatches on that code: 125 checks the scanned
 * code, 34 handles the pay-method query, 23 lists bound cards and 126 shows the transfer outcome.
 * The flow runs from the scan query in onCreate, to checkAmount on confirm, to the pay-method
 * query, to a password dialog. All handlers read responseMap, so they only work after onResponse
 * has set it.
 */
package com.syvivex.swipcodewithcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.activity.AddBankCardActivity;
import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;
import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.session.UserSession;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金额输入界面
 * 
 */
public class SwipCodeWithMoneyInputActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private EditText amountInput;	//可输入金额的EditView
	Button okButton;

	private String scanCode;
	private TextView nameView;
	private LinearLayout contentLayout;
	/**
	 * Starts empty. It later holds the chosen card's bank id, or the markers "wallet" or "tb" that
	 * showPasswordDialog sets.
	 */
	private String bankId = "";
	private String orderId;
	private String payId;
	@SuppressWarnings("rawtypes")
	private List payMethods = new ArrayList();
	protected String password;
	private String payMethod;
	/**
	 * The amount as two-decimal text, so "12.5" becomes "12.50". This exact string is sent and
	 * signed as transAmt.
	 */
	private String amountText;
	private BigDecimal amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipcodewithmoneyinput);
		initViews();
		// initViews must run first because it reads scanCode, and this request sends scanCode as
		// transCode.
		requestScanTransfer();
	}
	
	//发送扫码接口请求
	private void requestScanTransfer() {
		String[][] values = new String[4][2];
		values[0][0] = "merId";
		values[0][1] = UserSession.getInstance().getMerId();
		values[1][0] = "usrMp";
		values[1][1] = UserSession.getInstance().getUsrMp();
		values[2][0] = "transCode";
		values[2][1] = scanCode;
		values[3][0] = "chkValue";
		// chkValue is the uppercased digest of merId, usrMp, transCode and the sign key, joined
		// in that order. Adding or reordering a field means changing this concatenation too.
		values[3][1] = md5(values[0][1] + values[1][1] + values[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		String jsonParams = buildJsonParams(values);
		showProgressDialog("正在获取数据，请稍候", false);
		// Code 125 is the one onResponse routes to handleScanQuery.
		sendHttpRequest("scanTrfQuery", ApiConfig.SERVER_URL, jsonParams, "post", null, 125, 20000);
	}
	
	private void initViews(){
		contentLayout = (LinearLayout) findViewById(R.id.swipcodewithmoneyinput_contentLinear);
		backButton = (ImageView) findViewById(R.id.swipcodewithmoneyinput_Back);
		nameView = (TextView) findViewById(R.id.swipcodewithmoneyinput_name);
		amountInput = (EditText) findViewById(R.id.swipcodewithmoneyinput_amountinput);
		okButton = (Button) findViewById(R.id.swipcodewithmoneyinput_okbt);
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		scanCode = getIntent().getStringExtra("code_result");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swipcodewithmoneyinput_Back:
			this.finish();
			break;
			
		// These ids belong to dialog views. The exchange button closes the current dialog and
		// starts the bound-card query, whose reply (code 23) opens the card list.
		case R.id.yiledcalculatordialog_img:
			dismissDialog();
			break;
	
		case R.id.paypassworddialog_exchange:			//使用其他银行卡支付
			dismissDialog();
			queryBindCard();
			break;
	
		case R.id.swipcodewithmoneyinput_okbt:		//确定
			// When checkAuthRequired returns true the click stops here and the amount is not
			// checked.
			if (checkAuthRequired(true, true)) {
				return;
			}
			checkAmount();
			break;
	
		default:
			dismissDialog();
			break;
		}
	}
	
	//查询绑定银行卡信息
	private void queryBindCard() {
		String[][] values = new String[6][2];
		values[0][0] = "merId";
		values[0][1] = UserSession.getInstance().getMerId();
		values[1][0] = "usrMp";
		values[1][1] = UserSession.getInstance().getUsrMp();
		values[2][0] = "cardType";
		values[2][1] = "";
		values[3][0] = "isAcctBalPay";
		values[3][1] = "Y";
		values[4][0] = "isTbPay";
		values[4][1] = "N";
		values[5][0] = "chkValue";
		// The digest covers only the first four values plus the sign key. isTbPay is sent but
		// not covered.
		values[5][1] = md5(values[0][1] + values[1][1]
				+ values[2][1] + values[3][1] + UserSession.getInstance().getSignKey())
				.toUpperCase();

		String jsonParams = buildJsonParams(values);
		showProgressDialog("正在获取数据，请稍候", false);
		// Code 23 routes the reply to showPayMethods.
		sendHttpRequest("queryBindCard", ApiConfig.SERVER_URL, jsonParams, "post", null, 23, 20000);
	}
	
	//金额输入检查
	private void checkAmount() {
		try {
			DecimalFormat df = new DecimalFormat("#####0.00");
			// BigDecimal rejects text such as "abc" or an empty field, which lands in the catch
			// with the format-error toast. "0" or "-5" parse but fail the positive check.
			amount = new BigDecimal(amountInput.getText().toString());
			if (amount.compareTo(BigDecimal.ZERO) > 0) {
				amountText = df.format(amount);
				// A new order id is made on every valid confirm, so each attempt sends a different
				// ordId.
				orderId = generateOrderId();
				requestPayMethod();
			} else {
				showToast(this, "请输入大于0的金额", 3000);
			}
		} catch (Exception e) {
			showToast(this, "金额格式错误", 3000);
		}
	}
	
	//发送扫码支付转账请求
	protected void requestTransfer(){
		// Reads orderId and amountText from checkAmount, payId from the chosen pay method, and the
		// password field. All of them must be set before this runs.
		String[][] values = new String[8][2];
		values[0][0] = "merId";
		values[0][1] = UserSession.getInstance().getMerId();
		values[1][0] = "ordId";
		values[1][1] = orderId;
		values[2][0] = "usrMp";
		values[2][1] = UserSession.getInstance().getUsrMp();
		values[3][0] = "transCode";
		values[3][1] = scanCode;
		values[4][0] = "transAmt";
		values[4][1] = amountText;
		values[5][0] = "payId";
		values[5][1] = payId;
		values[6][0] = "transPwd";
		// The password itself is never sent, only the uppercased digest of it joined with the
		// sign key.
		values[6][1] = md5(password+UserSession.getInstance().getSignKey()).toUpperCase();
		values[7][0] = "chkValue";
		// chkValue covers values 0 to 6 in order, including the transPwd digest, followed by the
		// sign key.
		values[7][1] = md5(values[0][1] + values[1][1]
				+ values[2][1] + values[3][1] + values[4][1] + values[5][1] + values[6][1] + UserSession.getInstance().getSignKey())
				.toUpperCase();

		String jsonParams = buildJsonParams(values);
		showProgressDialog("正在发送请求，请稍候", false);
		// Code 126 routes the reply to showTransResult.
		sendHttpRequest("scanTrfTrans", ApiConfig.SERVER_URL, jsonParams, "post", null, 126, 20000);
	}
	
	@Override
	public void onResponse(@SuppressWarnings("rawtypes") HashMap dataMap, int operationCode) {
		super.onResponse(dataMap, operationCode);
		// Stored before dispatch because every handler below reads responseMap rather than the
		// argument.
		responseMap = dataMap;
		dismissProgressDialog();
		switch (operationCode) {
		case 23:					//查询绑定银行卡信息
			showPayMethods();		//显示支付界面处理
			break;
			
		case 34:					//支付方式请求完成
			handleQueryPayMethod();				//处理支付方式请求数据
			break;
			
		case 126:					//转账结果界面
			showTransResult();
			break;
			
		case 125:					//扫码接口
			handleScanQuery();
			break;
		default:
			break;
		}
	}
	
	//扫码交易结果界面
	private void showTransResult() {
		// A reply without transStat is treated as a network or system error.
		if(!responseMap.containsKey("transStat")){
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		// "S" opens the result detail screen with the formatted amount and the reply's fields.
		if ("S".equals(responseMap.get("transStat"))) {	//转账成功
			Intent intent = new Intent();
			intent.setClass(this, SwipCodeWithCameraPayResultDetail.class);
			intent.putExtra("transAmt", amountText);
			intent.putExtra("custShowName", responseMap.get("custShowName"));
			intent.putExtra("ordId", responseMap.get("ordId"));
			intent.putExtra("sysDateTime", responseMap.get("sysDateTime"));
			intent.putExtra("payStat", responseMap.get("payStat"));
			intent.putExtra("oppSide", responseMap.get("oppSide"));
			intent.putExtra("payConCode", responseMap.get("payConCode"));
			intent.putExtra("disAmt", responseMap.get("disAmt"));
			intent.putExtra("transDate", responseMap.get("transDate"));
			intent.putExtra("transSeqId", responseMap.get("transSeqId"));
			startActivity(intent);
		} else if ("T".equals(responseMap.get("transStat"))) {
			showConfirmDialog(context, responseMap.get("respMsg"), "提示", 11, "确定",
					"忘记密码", false);
		} else {
			showConfirmDialog(context, responseMap.get("respMsg"), "提示", 10, "换卡支付",
					"取消", true);
		}
	}
	
	//处理扫码接口内容
	private void handleScanQuery() {
		if(!responseMap.containsKey("transStat")){
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		// On success the payee name is shown and the content layout is made visible. Otherwise the
		// error screen opens and this activity finishes, so going back from there does not return
		// here.
		if ("S".equals(responseMap.get("transStat"))) {
			nameView.setText(responseMap.get("custShowName"));
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, SwipeCodeErrorActivity.class);
			intent.putExtra("respMsg", responseMap.get("respMsg"));
			startActivity(intent);
			finish();
		}
	}
	
	//显示支付方式界面处理
	private void showPayMethods() {
		if(!(responseMap.containsKey("transStat")&& responseMap.containsKey("respMsg"))){
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(responseMap.get("transStat"))) {
			// Removing the list from itself empties it, so entries from an earlier query are not
			// kept.
			payMethods.removeAll(payMethods);
			try {
				JSONArray bindcardArray = new JSONArray(responseMap.get("queryBindCardResults"));
				for (int i = 0; i < bindcardArray.length(); i++) {
					JSONObject jObject = bindcardArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// An empty bankId is stored as "wallet".
					if("".equals(jObject.getString("bankId"))||null==jObject.getString("bankId")){
						map.put("bankId","wallet");
					}else{
						map.put("bankId",jObject.getString("bankId"));
					}
					map.put("payId", jObject.getString("payId"));
					map.put("payMethod", jObject.getString("payMethod"));
					payMethods.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The add-new-card entry is always appended last, and onItemClick relies on that. With
			// two cards the list has three entries, and position 2 opens AddBankCardActivity.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("payMethod", "添加新卡支付");
			payMethods.add(map);
			showListDialog("更换支付方式", payMethods, this, this);
		} else {
			String errString = responseMap.get("respMsg");
			showAlertDialog(context, errString, "提示", 0, "确定");
		}

	}
	
	//支付方式请求完成
	// 处理支付方式请求数据
	private void handleQueryPayMethod() {
		if(!(responseMap.containsKey("transStat")&& responseMap.containsKey("respMsg"))){
			showAlertDialog(context, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(responseMap.get("transStat"))) {
			showPasswordDialog();
		} else {
			String errString = responseMap.get("respMsg");
			showAlertDialog(context, errString, "提示", 0, "确定");
		}
	}
	//显示支付密码输入框
	private void showPasswordDialog() {
		// Needs payFlag "Y". Otherwise, or when the card result is missing or fails to parse, the
		// user is prompted to add a bank card (operation 12).
		if (responseMap!=null&&responseMap.containsKey("payFlag")&&"Y".equals(responseMap.get("payFlag"))) {
			try {
				HashMap<String, String> cardInfo = ResponseParser.parse(responseMap.get("queryBindCardResult"));
				if (cardInfo!=null) {
					String acctBalPayFlag = cardInfo.get("acctBalPayFlag");
					String tbPayFlag = cardInfo.get("tbPayFlag");
					bankId = cardInfo.get("bankId");
					payId = cardInfo.get("payId");
					payMethod = cardInfo.get("payMethod");
					// With no bankId the source becomes "wallet" when acctBalPayFlag is "Y", else
					// "tb" when tbPayFlag is "Y". If neither flag is "Y", bankId stays empty or
					// null.
					if(bankId==null||bankId.length()==0){
						if("Y".equals(acctBalPayFlag)){
							bankId = "wallet";
						}else if("Y".equals(tbPayFlag)){
							bankId="tb";
						}
					}
					showPayPasswordDialog(bankId, "请输入支付密码", "￥"+amountText, payMethod, this, new QueryPayCallback(this));
				} else {
					showConfirmDialog(this, "该操作前必须先添加银行卡！",
							"提示", 12, "取消", "去添加", false);
				}
			} catch (Exception e) {
				showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示",
						12, "取消", "去添加", false);
			}		
		} else {
			showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12,
					"取消", "去添加", false);
		}
	}

	//查询支付方式
	private void requestPayMethod() {
		String[][] values = new String[5][2];
		values[0][0] = "merId";
		values[0][1] = UserSession.getInstance().getMerId();
		values[1][0] = "usrMp";
		values[1][1] = UserSession.getInstance().getUsrMp();
		values[2][0] = "transAmt";
		values[2][1] = amountText;
		values[3][0] = "transType";
		// transType is sent but is not part of chkValue, which covers merId, usrMp and transAmt
		// plus the sign key.
		values[3][1] = "23";
		values[4][0] = "chkValue";
		values[4][1] = md5(values[0][1] + values[1][1] + values[2][1] + UserSession.getInstance().getSignKey()).toUpperCase();

		String jsonParams = buildJsonParams(values);
		showProgressDialog("正在发送请求，请稍候", false);
		// Code 34 routes the reply to handleQueryPayMethod.
		sendHttpRequest("queryPayMethod", ApiConfig.SERVER_URL, jsonParams, "post", null, 34, 20000);
	}

	@Override
	public void onConfirm(int operationId) {
		super.onConfirm(operationId);
		switch (operationId) {
		// Operation 10 is the failure dialog from showTransResult, and confirming it queries the
		// bound cards again.
		case 10:					//换卡支付
			queryBindCard();
			break;

		default:
			break;
		}
	}
	
	//选择支付方式界面item点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog();
		// Every position except the last is a bound card. Its payId, payMethod and bankId replace
		// the current ones before the password dialog opens with ItemPayCallback.
		if (position != payMethods.size() - 1) {
			payId = ((HashMap<String, String>) payMethods.get(position))
					.get("payId");
			payMethod = ((HashMap<String, String>) payMethods
					.get(position)).get("payMethod");
			bankId = ((HashMap<String, String>) payMethods
					.get(position)).get("bankId");
			showPayPasswordDialog(bankId, "请输入支付密码", "￥"
					+ amountText, payMethod, this, new ItemPayCallback(
					this));
		} else {
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			// Opened for a result, with request code 12.
			startActivityForResult(intent, 12);
		}
	}
}
