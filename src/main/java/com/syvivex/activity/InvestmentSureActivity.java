/*
 * Purchase confirmation for one product. onCreate requests queryProductInfo (402), whose reply
 * sets the unit price, count limits, remaining amount and purchase history, and puts defaultCount
 * into the count field. Submit checks the count against minCount, maxCount and the remaining
 * amount, runs checkAuthRequired and fixes transAmt. It then either asks queryBindCard (23) for
 * payment methods or, if one was already chosen, goes straight to the password dialog. Choosing a
 * method stores payId, bankId and payMethod. The password is hashed with the session sign key and
 * sent as purchaseProduct (405), and success opens the result screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.session.UserSession;
import com.syvivex.utils.AmountFormatter;
import com.syvivex.utils.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认购买：份数与总额、支付方式、6位支付密码、提交购买；下方为购买记录 <br>
 */
public class InvestmentSureActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	EditText countInput;
	/** 每份金额与份数限制，来自 queryProductInfo */
	String unitPrice, minCount, defaultCount, maxCount;
	TextView totalAmountView;
	boolean inputValid;
	ImageView minusButton, plusButton;
	List<HashMap<String, String>> buyHistoryList = new ArrayList<HashMap<String, String>>();
	private TextView submitButton;
	private BuyHistoryAdapter historyAdapter;
	/**
	 * transAmt is fixed at submit time and reused for the password dialog, the purchase request
	 * and the result screen.
	 */
	private String productSeq, surplusAmt, transAmt;
	/**
	 * The remembered payment choice; once payId is set, later submits skip the card list.
	 */
	private String payId, bankId, payMethod;
	private List<HashMap<String, String>> payWays = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmentsure);
		((TextView) findViewById(R.id.titleText)).setText("确认购买");
		findViewById(R.id.titleBack).setOnClickListener(this);
		productSeq = getIntent().getStringExtra("productSeq");
		((TextView) findViewById(R.id.investmentSure_name)).setText(getIntent().getStringExtra("proName"));
		countInput = (EditText) findViewById(R.id.investmentSure_count);
		minusButton = (ImageView) findViewById(R.id.investmentSure_minus);
		plusButton = (ImageView) findViewById(R.id.investmentSure_plus);
		totalAmountView = (TextView) findViewById(R.id.investmentSure_total);
		submitButton = (TextView) findViewById(R.id.investmentSure_submit);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		countInput.addTextChangedListener(new AmountTextWatcher(this));
		historyAdapter = new BuyHistoryAdapter(this);
		((ListView) findViewById(R.id.investmentSure_history)).setAdapter(historyAdapter);
		refreshSubmitButton();

		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryProductInfo", 402, "productSeq", productSeq);
	}

	String formatAmount(double amount) {
		return AmountFormatter.format(amount);
	}

	/** yyyyMMdd → yyyy-MM-dd */
	String formatDate(String date) {
		return DateFormatter.format(DateFormatter.parse(date, "yyyyMMdd"), "yyyy-MM-dd");
	}

	void refreshSubmitButton() {
		// Both conditions are required; for example, a count marked valid before the 402 reply
		// arrives still leaves the button disabled.
		boolean enabled = inputValid && unitPrice != null;
		submitButton.setEnabled(enabled);
		submitButton.setBackgroundColor(enabled ? 0xFF1E88E5 : 0xFFB0BEC5);
	}

	/** 支付方式列表（银行卡与余额），末行添加新卡 */
	void showPayCardDialog() {
		showProgressDialog("正在获取数据，请稍候", false);
		// Passes isAcctBalPay "Y", where MyCardActivity passes "N".
		SessionRequest.send(this, "queryBindCard", 23, "cardType", "", "isAcctBalPay", "Y");
	}

	void exchangePayMethod() {
		showPayCardDialog();
	}

	void cancelPay() {
		showToast(this, "已取消支付", 2000);
	}

	/** payId 为所选支付方式，password 为6位支付密码 */
	void submitInvestment(String payId, String password) {
		// The password is never sent as typed: the request carries the uppercase MD5 of the
		// password plus the session sign key.
		String transPwd = md5(password + UserSession.getInstance().getSignKey()).toUpperCase();
		showProgressDialog("正在提交，请稍候", false);
		// buyCount is the count field's text as typed, and transAmt is the value formatted at
		// submit.
		SessionRequest.sendOrder(this, "purchaseProduct", 405, "productSeq", productSeq, "buyCount",
				countInput.getText().toString(), "transAmt", transAmt, "payId", payId, "transPwd", transPwd);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		if (map == null) {
			return;
		}
		// transStat "T" on a purchase is tested before the general failure branch, so it gets a
		// two-button dialog (request code 11) with a forgot-password button instead of the plain
		// alert.
		if (requestCode == 405 && "T".equals(map.get("transStat"))) {
			showConfirmDialog(this, (String) map.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
		} else if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 402) {
			unitPrice = (String) map.get("unitPrice");
			minCount = (String) map.get("minCount");
			defaultCount = (String) map.get("defaultCount");
			maxCount = (String) map.get("maxCount");
			surplusAmt = (String) map.get("viewSurplusAmt");
			((TextView) findViewById(R.id.investmentSure_price)).setText("每份" + AmountFormatter.format(unitPrice)
					+ "元，剩余金额" + AmountFormatter.format(surplusAmt) + "元");
			buyHistoryList.clear();
			ResponseParser.parseList((String) map.get("purchaseLogs"), buyHistoryList);
			historyAdapter.notifyDataSetChanged();
			// setText fires AmountTextWatcher just as typing would, so the default count goes
			// through the same handling as user input.
			countInput.setText(defaultCount);
		} else if (requestCode == 23) {
			payWays.clear();
			ResponseParser.parseList((String) map.get("queryBindCardResults"), payWays);
			// Any method with an empty bankId is given "wallet" as its bankId before the dialog
			// shows the list.
			for (HashMap<String, String> item : payWays) {
				if (item.get("bankId").length() == 0) {
					item.put("bankId", "wallet");
				}
			}
			// The add-card row holds only payMethod; onItemClick recognises it by its last
			// position, not by its content.
			HashMap<String, String> addCard = new HashMap<String, String>();
			addCard.put("payMethod", "添加新卡支付");
			payWays.add(addCard);
			showListDialog("选择支付方式", payWays, this, new InvestmentSurePayWayClickListener(this));
		} else if (requestCode == 405) {
			Intent intent = new Intent(this, InvestmentResultActivity.class);
			intent.putExtra("proName", getIntent().getStringExtra("proName"));
			intent.putExtra("transAmt", transAmt);
			startActivity(intent);
			finish();
		}
	}

	/** 选中一种支付方式后输入支付密码 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog();
		// The last position is always the add-card row appended in onResponse.
		if (position == payWays.size() - 1) {
			startActivity(new Intent(this, AddBankCardActivity.class));
			return;
		}
		payId = payWays.get(position).get("payId");
		bankId = payWays.get(position).get("bankId");
		payMethod = payWays.get(position).get("payMethod");
		// This path uses InvestmentSureAltClickListener and PasswordInputWatcher, while onClick
		// uses InvestmentSureClickListener and InvestmentPasswordWatcher when a method is already
		// known.
		showPayPasswordDialog(bankId, "请输入支付密码", "￥" + transAmt, payMethod, new InvestmentSureAltClickListener(this),
				new PasswordInputWatcher(this, payId));
	}

	@Override
	public void onClick(View v) {
		String text = countInput.getText().toString();
		// Empty text counts as 0. Minus and plus step by one without clamping; the limits are
		// enforced only on submit.
		int count = text.length() == 0 ? 0 : Integer.parseInt(text);
		switch (v.getId()) {
		case R.id.investmentSure_minus:
			countInput.setText(String.valueOf(count - 1));
			break;
		case R.id.investmentSure_plus:
			countInput.setText(String.valueOf(count + 1));
			break;
		case R.id.investmentSure_submit:
			// Example: a count of 3 with unitPrice "100.00" gives 300.0, which must not exceed
			// viewSurplusAmt.
			double amount = count * Double.parseDouble(unitPrice);
			// 份数须在上下限之间，金额不能超过剩余金额
			if (count < Integer.parseInt(minCount) || count > Integer.parseInt(maxCount)
					|| amount > Double.parseDouble(surplusAmt)) {
				showToast(this, "购买份数须在" + minCount + "到" + maxCount + "份之间，且金额不超过剩余金额", 2000);
				return;
			}
			// A true result means authentication or a trade password is still required, so the
			// purchase stops here.
			if (checkAuthRequired(true, true)) {
				return;
			}
			// transAmt is set only after every check has passed.
			transAmt = formatAmount(amount);
			if (payId == null) {
				showPayCardDialog();
			} else {
				showPayPasswordDialog(bankId, "请输入支付密码", "￥" + transAmt, payMethod,
						new InvestmentSureClickListener(this), new InvestmentPasswordWatcher(this, payId));
			}
			break;
		// The remaining registered click is the title back button.
		default:
			finish();
			break;
		}
	}
}
