package com.syvivex.activity;

import android.view.View;

/**
 * 消息详情页点击监听器
 * 处理关闭按钮点击事件，直接关闭当前 Activity 返回上一页
 */
class MessageDetailCloseListener implements View.OnClickListener {

	// 持有外部 Activity 引用，用于调用 finish()
	final MessageDetailActivity activity;

	/**
	 * 构造方法
	 * @param messagedetailactivity 消息详情页 Activity
	 */
	MessageDetailCloseListener(MessageDetailActivity messagedetailactivity) {
		activity = messagedetailactivity;
	}

	// 点击回调：关闭当前页面
	public void onClick(View view) {
		// No result is set before finishing. The page simply closes and returns to the one that
		// opened it.
		activity.finish();
	}
}
