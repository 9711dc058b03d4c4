package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 支付密码输入监听器
 * 当输入达到 6 位时，自动关闭对话框并触发购买流程
 */
class PasswordInputWatcher implements TextWatcher {

	// 持有外部 Activity 引用，用于调用购买方法
	final InvestmentSureActivity activity;

	// 支付验证码
	private final String payValidCode;

	/**
	 * 构造方法
	 * @param investmentsureactivity 购买确认 Activity
	 * @param payValidCode 支付验证码
	 */
	PasswordInputWatcher(InvestmentSureActivity investmentsureactivity, String payValidCode) {
		activity = investmentsureactivity;
		// The code is kept from construction and passed unchanged to every submit this watcher
		// fires.
		this.payValidCode = payValidCode;
	}

	// 输入变化后回调（空实现）
	public void afterTextChanged(Editable editable) {

	}

	// 输入变化前回调（空实现）
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	// 输入变化过程中回调：当输入长度达到6时自动触发购买
	public void onTextChanged(CharSequence s, int i, int j, int k) {
		// This runs on every change once the text reaches 6 characters. The dialog is closed
		// before submitting, and the full text is sent, not only its first six characters.
		if (s != null && s.length() >= 6) {
			// 关闭密码输入对话框
			activity.dismissDialog();
			String payPassword = s.toString();
			// 触发最终购买请求
			activity.submitInvestment(payValidCode, payPassword);
		}
	}
}
