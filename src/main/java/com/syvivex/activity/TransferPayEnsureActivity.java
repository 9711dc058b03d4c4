/*
 * Shows the transfer confirmation from intent extras, collects the pay password through a dialog,
 * then sends a signed order request with code 127 and shows the outcome. The finished flag
 * switches the OK button from opening the password dialog to returning to MainActivity.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvivex.session.UserSession;

import java.util.HashMap;

/**
 * 转账确认：显示转入卡、转出卡和金额，输入支付密码后提交转账并显示结果
 */
public class TransferPayEnsureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These are copied from the intent once in onCreate; payMethod is used both as the outgoing
	 * card label and as the dialog's payment label.
	 */
	private String transAmt, inPayId, outPayId, bankId, payMethod;
	private TextView resultView, okView;
	/**
	 * Set only after a reply with transStat S; it changes what the OK button does.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferpayensure);
		Intent intent = getIntent();
		transAmt = intent.getStringExtra("transAmt");
		inPayId = intent.getStringExtra("inPayId");
		outPayId = intent.getStringExtra("outPayId");
		bankId = intent.getStringExtra("bankId");
		payMethod = intent.getStringExtra("payMethod");
		((TextView) findViewById(R.id.transferpayensure_incard)).setText("收款银行卡：" + intent.getStringExtra("in_payMethod"));
		((TextView) findViewById(R.id.transferpayensure_outcard)).setText("付款银行卡：" + payMethod);
		((TextView) findViewById(R.id.transferpayensure_amount)).setText("转账金额：￥" + transAmt);
		resultView = (TextView) findViewById(R.id.transferpayensure_result);
		okView = (TextView) findViewById(R.id.transferpayensure_ok);
		okView.setOnClickListener(this);
		findViewById(R.id.transferpayensure_navback).setOnClickListener(this);
	}

	private void requestTransfer(String password) {
		// Only the upper-cased md5 of the password plus the session sign key is put into the
		// request, as transPwd.
		String transPwd = md5(password + UserSession.getInstance().getSignKey()).toUpperCase();
		showProgressDialog("正在转账，请稍候", false);
		SessionRequest.sendOrder(this, "cardTrfTrans", 127, "inPayId", inPayId, "outPayId", outPayId, "transAmt",
				transAmt, "transPwd", transPwd);
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// Stored in the inherited responseMap before the request code check, so every reply lands
		// there.
		responseMap = map;
		// The dialog is dismissed before the code is filtered, so a reply for any request code
		// clears the spinner.
		dismissProgressDialog();
		if (requestCode != 127) {
			return;
		}
		if ("S".equals(responseMap.get("transStat"))) {
			finished = true;
			resultView.setText("转账成功");
			resultView.setVisibility(View.VISIBLE);
			okView.setText("完成");
		} else if ("T".equals(responseMap.get("transStat"))) {
			// Status T opens a two-button dialog tagged 11 with a forget-password option; any
			// other status shows respMsg in a plain alert.
			showConfirmDialog(context, responseMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
		} else {
			showAlertDialog(context, responseMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transferpayensure_navback:
			finish();
			break;
		case R.id.transferpayensure_ok:
			if (finished) {
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and drops the
				// screens above it instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			} else {
				// The watcher calls onPassword with the entered password, which starts
				// requestTransfer; this activity is also passed as the click listener for the
				// dialog's buttons.
				showPayPasswordDialog(bankId, "请输入支付密码", "￥" + transAmt, payMethod, this,
						new PayPasswordWatcher<TransferPayEnsureActivity>(this) {
							@Override
							protected void onPassword(String password) {
								requestTransfer(password);
							}
						});
			}
			break;
		default:
			// 关闭支付密码框（含“更换支付方式”）
			dismissDialog();
			break;
		}
	}
}
