/*
 * One screen serves both recharge (flag 0) and withdrawal (flag 1). On create it asks for the
 * balance with request code 1. Submitting sends the formatted amount with code 215 or 216. Every
 * reply arrives in onResponse: a failure shows respMsg, code 1 fills in the balance, and any other
 * successful code opens AccountEncashResultActivity with the same flag and amount and then closes
 * this screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 账户充值（flag 0）/ 取现（flag 1） <br>
 */
public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Defaults to 0 (recharge) when the extra is missing. The result screen defaults to 1 instead.
	 */
	private int flag;
	private TextView balanceText;
	private EditText amountEdit;
	TextView rechargeButton;
	private String transAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge);
		flag = getIntent().getIntExtra("flag", 0);
		findViewById(R.id.accountRecharge_back).setOnClickListener(this);
		((TextView) findViewById(R.id.accountRecharge_title)).setText(flag == 0 ? "账户充值" : "账户取现");
		balanceText = (TextView) findViewById(R.id.accountRecharge_balance);
		amountEdit = (EditText) findViewById(R.id.accountRecharge_amount);
		rechargeButton = (TextView) findViewById(R.id.accountRecharge_button);
		rechargeButton.setText(flag == 0 ? "充值" : "取现");
		// The button starts disabled. AccountRechargeTextWatcher is the only code here attached to
		// the amount field.
		rechargeButton.setEnabled(false);
		rechargeButton.setOnClickListener(this);
		amountEdit.addTextChangedListener(new AccountRechargeTextWatcher(this));
		queryAccount();
	}

	// 查询账户余额
	private void queryAccount() {
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryAccount", 1);
	}

	private void submit() {
		// The amount is kept as a two-decimal string, so "12.5" becomes "12.50". That exact string
		// is sent to the server and then shown on the result screen.
		transAmt = String.format("%.2f", Double.parseDouble(amountEdit.getText().toString()));
		showProgressDialog("正在提交，请稍候", false);
		if (flag == 0) {
			SessionRequest.send(this, "acctRecharge", 215, "transAmt", transAmt);
		} else {
			SessionRequest.send(this, "acctEncash", 216, "transAmt", transAmt);
		}
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		dismissProgressDialog();
		// A status other than "S" from any request, whether the balance query or a submission,
		// ends here with an alert.
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 1) {
			balanceText.setText("账户余额：" + map.get("acctBal") + "元");
		} else {
			Intent intent = new Intent(this, AccountEncashResultActivity.class);
			intent.putExtra("flag", flag);
			intent.putExtra("transAmt", transAmt);
			startActivity(intent);
			// Closing the form means Back from the result screen does not bring it back.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRecharge_back:
			finish();
			break;
		case R.id.accountRecharge_button:
			submit();
			break;
		default:
			break;
		}
	}
}
