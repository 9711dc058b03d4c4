package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * 消息条目点击监听器
 * 点击后跳转到消息详情页（MessageDetailActivity），并传递详情内容
 */
class MessageItemClickListener implements View.OnClickListener {

	// 持有外部 Adapter 引用，用于访问数据源和上下文
	final MessageAdapter adapter;

	// 当前条目的位置索引
	private final int position;

	/**
	 * 构造方法
	 * @param messageadapter 消息 Adapter
	 * @param position 条目位置索引
	 */
	MessageItemClickListener(MessageAdapter messageadapter, int position) {
		adapter = messageadapter;
		// The index is fixed at bind time, but messageItems is read at that index only when
		// clicked.
		this.position = position;
	}

	// 点击回调：启动详情页
	public void onClick(View view) {
		// 创建 Intent，目标为消息详情页
		Intent intent = new Intent(adapter.activity.context,
				MessageDetailActivity.class);
		// 从数据项中获取详情并传递
		intent.putExtra(
				"detail",
				(String) ((HashMap) adapter.activity.messageItems.get(position))
						.get("messDetail"));
		// 启动详情页
		adapter.activity.startActivity(intent);
	}
}
