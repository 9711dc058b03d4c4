/*
 * Receives the completed payment password from PayPasswordWatcher, stores it on the amount
 * activity and then starts the transfer request.
 */
package com.syvivex.swipcodewithcamera;

import com.syvivex.activity.PayPasswordWatcher;

/**
 * 查询支付方式后弹出的支付密码框的输入监听：输入满 6 位时关闭对话框并发起转账
 */
class QueryPayCallback extends PayPasswordWatcher<SwipCodeWithMoneyInputActivity> {

	QueryPayCallback(SwipCodeWithMoneyInputActivity activity) {
		super(activity);
	}

	@Override
	protected void onPassword(String password) {
		activity.password = password;
		activity.requestTransfer();
	}
}
