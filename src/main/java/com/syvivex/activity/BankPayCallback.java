/*
 * Lets PayPasswordWatcher hand the finished password to MobileRechargeActivity2 so the recharge
 * can be submitted.
 */
package com.syvivex.activity;

/**
 * 手机充值：选择银行卡后弹出的支付密码框的输入监听，输入满 6 位时关闭对话框并提交充值
 */
class BankPayCallback extends PayPasswordWatcher<MobileRechargeActivity2> {

	BankPayCallback(MobileRechargeActivity2 activity) {
		super(activity);
	}

	@Override
	protected void onPassword(String password) {
		// The password is stored on the activity before submitRecharge is called, so the field is
		// already set when the submission runs.
		activity.payPassword = password;
		activity.submitRecharge();
	}
}
