/*
 * Click listener the purchase screen passes to its list dialog. The exchange button closes the
 * current dialog and calls showPayCardDialog, which sends a fresh queryBindCard request; any other
 * view only closes the dialog.
 */
package com.syvivex.activity;

import android.view.View;

/**
 * 购买确认页：支付方式列表弹窗的点击监听器
 */
class InvestmentSurePayWayClickListener implements View.OnClickListener {

	// 持有外部 Activity 引用，用于访问控件和方法
	final InvestmentSureActivity activity;

	/**
	 * 构造方法，传入外部 Activity 实例
	 * @param investmentsureactivity 购买确认 Activity
	 */
	InvestmentSurePayWayClickListener(InvestmentSureActivity investmentsureactivity) {
		activity = investmentsureactivity;
	}

	// 点击事件处理（根据控件 ID 分发）
	public void onClick(View view) {
		switch (view.getId()) {
		// The password dialog is closed before the card picker opens, so the two dialogs never
		// show at once.
		case R.id.paypassworddialog_exchange: // 切换支付卡按钮
			// 关闭当前输入对话框
			activity.dismissDialog();
			// 弹出支付卡选择对话框
			activity.showPayCardDialog();
			break;
		// Any other clicked view closes the popup that is showing.
		default:
			// 关闭支付方式或支付密码对话框
			activity.dismissDialog();
			break;
		}
	}
}
