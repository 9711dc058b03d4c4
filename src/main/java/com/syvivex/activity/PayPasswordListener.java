package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

/**
 * 账单支付密码框的输入监听：输入满 6 位时关闭对话框并提交支付（请求码 18）
 */
class PayPasswordListener implements TextWatcher {

	final AccountBookDetailActivity activity;

	PayPasswordListener(AccountBookDetailActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence s, int i, int j, int k) {

	}

	public void onTextChanged(CharSequence s, int i, int j, int k) {
		if (s != null && s.length() >= 6) {
			activity.dismissDialog();
			String[][] data = new String[9][2];
			data[0][0] = "merId";
			data[0][1] = UserSession.getInstance().getCompanyName();
			data[1][0] = "usrMp";
			data[1][1] = UserSession.getInstance().getMerchantId();
			data[2][0] = "ordId";
			data[2][1] = activity.ordId;
			data[3][0] = "acctDate";
			data[3][1] = activity.acctDate;
			data[4][0] = "sysSeqId";
			data[4][1] = activity.sysSeqId;
			data[5][0] = "transAmt";
			data[5][1] = activity.transAmt;
			data[6][0] = "payId";
			data[6][1] = activity.payId;
			data[7][0] = "transPwd";
			data[7][1] = activity.md5(s.toString() + UserSession.getInstance().getOperatorId()).toUpperCase();
			data[8][0] = "chkValue";
			data[8][1] = activity.md5(data[0][1] + data[1][1] + data[2][1] + data[3][1] + data[4][1]
					+ data[5][1] + data[6][1] + data[7][1] + UserSession.getInstance().getOperatorId()).toUpperCase();
			activity.showProgressDialog("正在支付，请稍候", false);
			activity.sendHttpRequest("payBill", ApiConfig.SERVER_URL, activity.buildJsonParams(data), "post", null, 18, 20000);
		}
	}
}
