/*
 * Submits the bill payment once the base watcher has seen six characters. The password is joined
 * with the session sign key, passed through the activity's md5 and upper-cased. It is then sent as
 * transPwd, together with the order fields held by AccountBookDetailActivity.
 */
package com.syvivex.activity;

import com.syvivex.session.UserSession;

/**
 * 账单支付密码框的输入监听：输入满 6 位时关闭对话框并提交支付（请求码 18）
 */
class PayPasswordListener extends PayPasswordWatcher<AccountBookDetailActivity> {

	PayPasswordListener(AccountBookDetailActivity activity) {
		super(activity);
	}

	@Override
	protected void onPassword(String password) {
		String transPwd = activity.md5(password + UserSession.getInstance().getSignKey()).toUpperCase();
		activity.showProgressDialog("正在支付，请稍候", false);
		SessionRequest.send(activity, "payBill", 18, "ordId", activity.ordId, "acctDate", activity.acctDate,
				"sysSeqId", activity.sysSeqId, "transAmt", activity.transAmt, "payId", activity.payId, "transPwd",
				transPwd);
	}
}
