/*
 * Collects a receiving card, a paying card and an amount, then hands them to
 * TransferPayEnsureActivity. On creation, and again on every activity result, a signed
 * account-cash query (request code 15) runs; if the reply's haveCard is "Y", the paying card is
 * prefilled from its default bound card. Otherwise it offers to add a card. Tapping either card
 * row records the side in selectMode and queries the bound cards (request code 23), which appear
 * in a list dialog that ends with an add-card entry. onResponse stores each reply in responseMap
 * before dispatching, and the handlers read that field.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.DebugLog;

public class TransferPayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView mImageBack;
	private TextView mInNameView,mInCardView,mOutCardView,mNextView;
	private LinearLayout incardLin,outcardLin;
	private EditText amountText;
	/**
	 * Each item is a HashMap holding bankId, payId and payMethod. The final item holds only
	 * payMethod and stands for adding a card.
	 */
	private List bankList = new ArrayList();
	private boolean inCardChecked,outCardChecked;
	/**
	 * Fields without a prefix describe the paying card; fields with the in_ prefix describe the
	 * receiving card.
	 */
	private String bankId,payId,payMethod,in_bankId,in_payId,in_payMethod;
	private BigDecimal transAmt;
	private String returnAmt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().addActivity(this);
		setContentView(R.layout.activity_transferpay);
		initViews();
		queryAccountCash();
	}
	/**
	 * No method of this class assigns this flag; initViews gives the AmountWatcher a reference to
	 * this activity.
	 */
	boolean amountChecked;
	private void initViews(){
		mImageBack = (ImageView) findViewById(R.id.transferpay_navback);
		mInNameView = (TextView) findViewById(R.id.transferpay_inname);

		mInCardView = (TextView) findViewById(R.id.transferpay_incard);
		mOutCardView = (TextView) findViewById(R.id.transferpay_outcard);

		incardLin = (LinearLayout) findViewById(R.id.transferpay_incardLin);
		outcardLin = (LinearLayout) findViewById(R.id.transferpay_outcardLin);
		incardLin.setOnClickListener(this);
		outcardLin.setOnClickListener(this);
		
		
		amountText = (EditText) findViewById(R.id.transferpay_amount);
		
		mNextView = (TextView) findViewById(R.id.transferpay_next);
		mNextView.setOnClickListener(this);
		
		mImageBack.setOnClickListener(this);
		// Next starts disabled until updateNextButton sees all three flags set.
		mNextView.setEnabled(false);
		
		amountText.addTextChangedListener(new AmountWatcher(this));
		
		mInNameView.setText(UserSession.getInstance().getUserName());
		
		
	}
	final void updateNextButton(){
		// All three conditions are needed; if any is false, Next is disabled and given the other
		// color.
		if(amountChecked&&inCardChecked&&outCardChecked){
			mNextView.setBackgroundColor(getResources().getColor(R.color.bt_color));
			mNextView.setEnabled(true);
		}else{
			mNextView.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
			mNextView.setEnabled(false);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for any result, including the return from AddBankCardActivity, so a newly
		// added card can become the default.
		queryAccountCash();
	}

	private void submitTransfer(){

		
		DebugLog.log("bankId:"+bankId+";in_bankId"+in_bankId);
		// The check compares the payMethod display text, not payId. Two different cards with the
		// same text are rejected.
		if(payMethod==null||payMethod.equals(in_payMethod)){
			showToast(context, "请选择正确的银行卡", 2000);
			return;
		}
		try {
			// The output has two decimals and no grouping, e.g. "5" becomes "5.00" and "1234567.8"
			// becomes "1234567.80".
			DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
			// Empty or non-numeric text makes the BigDecimal constructor throw, which reaches the
			// format-error toast. Zero or a negative amount gets the greater-than-zero toast
			// instead.
			transAmt = new BigDecimal(amountText.getText().toString());
			if(transAmt.compareTo(BigDecimal.ZERO)>0){
				returnAmt = decimalFormat.format(transAmt);
				Intent intent = new Intent();
				intent.putExtra("transAmt", returnAmt);
				intent.putExtra("inPayId", in_payId);
				intent.putExtra("in_bankId", in_bankId);
				intent.putExtra("in_payMethod", in_payMethod);
				intent.putExtra("outPayId", payId);
				intent.putExtra("bankId", bankId);
				intent.putExtra("payMethod", payMethod);
				intent.setClass(TransferPayActivity.this, TransferPayEnsureActivity.class);
				startActivity(intent);
			}else{
				showToast(this, "请输入大于0的金额", 3000);
			}
			
		} catch (Exception e) {
			showToast(this, "金额格式错误", 3000);
		}
	
	}
	
	private void queryBindCardRequest() {
		String[][] mParams = new String[5][2];

		mParams[0][0] = "merId";
		mParams[0][1] = UserSession.getInstance().getMerId();

		mParams[1][0] = "usrMp";
		mParams[1][1] = UserSession.getInstance().getUsrMp();

		mParams[2][0] = "cardType";
		// The row is chosen by selectMode. Both rows hold "D" and "N", so both sides send the same
		// values.
		mParams[2][1] = cardChoice[selectMode][0];
		
		mParams[3][0] = "isAcctBalPay";
		mParams[3][1] = cardChoice[selectMode][1];
		
		mParams[4][0] = "chkValue";
		// The digest covers merId, usrMp, cardType and isAcctBalPay in this order, followed by the
		// sign key.
		mParams[4][1] = md5(new StringBuilder(String.valueOf(mParams[0][1])).append(
				mParams[1][1]).append(mParams[2][1]).append(mParams[3][1])
				.append(UserSession.getInstance()
						.getSignKey()).toString()).toUpperCase();

		String mStringPostData = buildJsonParams(mParams);
		showProgressDialog("正在获取数据，请稍候", false);
		// Request code 23 routes the reply to handleBindCards.
		sendHttpRequest("queryBindCard", ApiConfig.SERVER_URL, mStringPostData, "post", null,
				23, 20000);
	}
	
	private int selectMode;
	/** cardType and isAcctBalPay of the cards offered to receive (selectMode 0) and to pay (1). */
	protected String[][] cardChoice = { { "D", "N" }, { "D", "N" } };
	private void queryAccountCash(){
		String[][] mParams = { { "merId", UserSession.getInstance().getMerId() },
				{ "usrMp", UserSession.getInstance().getUsrMp() }, { "chkValue", "" } };

		// The placeholder is replaced with md5 over merId, usrMp and the sign key, uppercased.
		mParams[2][1] = md5(new StringBuilder(String.valueOf(mParams[0][1])).append(mParams[1][1])
						.append(UserSession.getInstance().getSignKey()).toString()).toUpperCase();
		String mStringPostData = buildJsonParams(mParams);
		showProgressDialog("正在获取数据，请稍候", false);
		// Request code 15 routes the reply to handleAccountCash.
		sendHttpRequest("queryForAcctCash", ApiConfig.SERVER_URL, mStringPostData, "post", null,
				15, 20000);
	}
	@Override
	public void onResponse(HashMap map, int tag) {
		super.onResponse(map, tag);
		// Stored before dispatch because handleAccountCash, handleBindCards and checkBindCard read
		// this field rather than the parameter.
		responseMap = map;
		dismissProgressDialog();
		switch (tag) {
		case 15:
			handleAccountCash();
			break;
		case 23:
			handleBindCards();
			break;
		}

	}
	private void handleBindCards(){
		// If either key is missing, a generic alert is shown instead of the server message.
		if (!responseMap.containsKey("transStat")
				|| !responseMap.containsKey("respMsg")) {
			showAlertDialog(context, "网络或系统错误",
					"提示", 0, "确定");
			return;
		}
		Object transStat = responseMap.get("transStat");
		if ("S".equals(transStat)) {
			// Clearing first keeps repeated opens from stacking old cards.
			bankList.clear();
			try {
				JSONArray jsonArray = new JSONArray((String)responseMap.get("queryBindCardResults"));
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					HashMap map = new HashMap();
					// An empty bankId becomes "wallet". getString throws when a key is missing,
					// which ends the loop; cards added before it stay, and the add-card entry is
					// still appended below.
					if(obj.getString("bankId")!=null&&obj.getString("bankId").length()!=0){
						map.put("bankId",obj.getString("bankId"));
					}else{
						map.put("bankId", "wallet");
					}
					map.put("payId", obj.getString("payId"));
					map.put("payMethod",
							obj.getString("payMethod"));
					bankList.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The last entry opens the add-card screen.
			HashMap map = new HashMap();
			if (selectMode == 0) {
				map.put("payMethod", "添加银行卡");
				bankList.add(map);
				showListDialog("选择收款银行卡", bankList,this,this);
			} else {
				map.put("payMethod", "添加银行卡");
				bankList.add(map);
				showListDialog("更换付款银行卡", bankList,this,this);
			}
		} else {
			showAlertDialog(context, (String) responseMap.get("respMsg"),
					"提示", 0, "确定");
		}
		
	}
	private void handleAccountCash(){
		if (!responseMap.containsKey("transStat")
				|| !responseMap.containsKey("respMsg")) {
			showAlertDialog(context, "网络或系统错误",
					"提示", 0, "确定");
			return;
		}
		Object transStat = responseMap.get("transStat");
		if ("S".equals(transStat)) {
			checkBindCard();
		} else {
			showAlertDialog(context, (String) responseMap.get("respMsg"),
					"提示", 0, "确定");
		}
	}
	
	private void checkBindCard(){
		// The add-card prompt appears only when haveCard is absent or not "Y" and
		// checkAuthRequired(true, true) returns false.
		if(responseMap==null||!responseMap.containsKey("haveCard")||!"Y".equals(responseMap.get("haveCard"))){
			if(!checkAuthRequired(true,true)){
				showConfirmDialog(context, "该操作前必须先添加银行卡！",
						"提示", 12, "取消", "去添加", false);
			}
		}else{
			try{
				// This parses the default card from queryBindCardResult. Any exception while
				// parsing or casting leads to the same add-card prompt. Only the paying side is
				// prefilled.
				HashMap defaultCard = ResponseParser.parse((String) responseMap.get("queryBindCardResult"));
				if(defaultCard!=null){
					
					if(defaultCard.get("bankId")!=null&&((String) defaultCard.get("bankId")).length()!=0){
						
						bankId = (String) defaultCard.get("bankId");
					}else{
						bankId = "wallet";
					}
					payId = (String) defaultCard.get("payId");
					payMethod = (String) defaultCard.get("payMethod");
					mOutCardView.setText(payMethod);
					outCardChecked = true;
				}
			}catch(Exception e){
				if(!checkAuthRequired(true,true)){
					showConfirmDialog(context, "该操作前必须先添加银行卡！",
							"提示", 12, "取消", "去添加", false);
				}
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transferpay_navback:
			finish();
			break;
		case R.id.transferpay_incardLin:
			// selectMode is set before the request so handleBindCards and onItemClick know which
			// side is being chosen.
			if(!checkAuthRequired(true, true)){
				selectMode = 0;
				queryBindCardRequest();
			}
			break;
		case R.id.transferpay_outcardLin:
			if(!checkAuthRequired(true, true)){
				selectMode = 1;
				queryBindCardRequest();
			}
			break;
		case R.id.transferpay_next:
			submitTransfer();
			break;
		default:
			// Any other clicked view closes the current dialog.
			dismissDialog();
			break;
		
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		dismissDialog();
		// The last position is the add-card entry. For example, with three cards the size is 4, so
		// position 3 opens AddBankCardActivity with request code 12, and its result triggers the
		// requery in onActivityResult.
		if (position != bankList.size() - 1) {
			if (selectMode == 0) {
				inCardChecked = true;
				in_bankId = (String) ((HashMap)bankList.get(position)).get("bankId");
				in_payId = (String) ((HashMap)bankList.get(position)).get("payId");
				in_payMethod = (String) ((HashMap)bankList.get(position)).get("payMethod");
				mInCardView.setText(in_payMethod);
				  updateNextButton();
			} else {
				outCardChecked = true;
				bankId = (String) ((HashMap)bankList.get(position)).get("bankId");
				payId = (String) ((HashMap)bankList.get(position)).get("payId");
				payMethod = (String) ((HashMap)bankList.get(position)).get("payMethod");
				mOutCardView.setText(payMethod);
				  updateNextButton();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(TransferPayActivity.this, AddBankCardActivity.class);
			startActivityForResult(intent, 12);
		}
	}

}
