/*
 * A BankPayCallback for MobileRechargeActivity2 that only passes the activity on to its parent.
 */
package com.syvivex.activity;

/**
 * 手机充值：查询支付方式后弹出的支付密码框的输入监听，与选卡后的 BankPayCallback 相同
 */
class RechargePayCallback extends BankPayCallback {

	RechargePayCallback(MobileRechargeActivity2 activity) {
		super(activity);
	}
}
