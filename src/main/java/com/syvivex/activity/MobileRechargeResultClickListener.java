package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 手机充值结果页点击监听器
 * 处理关闭按钮点击事件，根据标志决定是否返回首页，然后关闭当前页
 */
class MobileRechargeResultClickListener implements View.OnClickListener {

	// 持有外部 Activity 引用，用于调用方法
	final MobileRechargeResultActivity activity;

	/**
	 * 构造方法
	 * @param mobilerechargeresultactivity 手机充值结果页 Activity
	 */
	MobileRechargeResultClickListener(
			MobileRechargeResultActivity mobilerechargeresultactivity) {
		// fromRegister is read when the button is clicked. When it is true, MainActivity is
		// started with CLEAR_TOP | SINGLE_TOP, which removes the activities above it. This page
		// finishes in either case.
		activity = mobilerechargeresultactivity;
	}

	// 点击回调：根据标志决定跳转逻辑
	public void onClick(View view) {
		// 需要返回首页时
		if (activity.fromRegister) {
			// 创建返回主页的 Intent
			Intent intent = new Intent(activity, MainActivity.class);
			// 设置标志：CLEAR_TOP | SINGLE_TOP
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 启动主页
			activity.startActivity(intent);
		}
		// 关闭当前页面
		activity.finish();
	}
}
