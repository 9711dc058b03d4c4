/*
 * Inherits QueryPayCallback's password handling unchanged and only adds a separate type.
 */
package com.syvivex.swipcodewithcamera;

/**
 * 选择支付方式后弹出的支付密码框的输入监听，与 QueryPayCallback 相同
 */
class ItemPayCallback extends QueryPayCallback {

	ItemPayCallback(SwipCodeWithMoneyInputActivity activity) {
		super(activity);
	}
}
