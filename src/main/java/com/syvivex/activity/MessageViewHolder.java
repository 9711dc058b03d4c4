/*
 * Holds the five child views of one message row so MessageAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.syvivex.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// ViewHolder，缓存消息条目的子视图
public class MessageViewHolder {

	public TextView titleView;
	public TextView timeView;
	public TextView contentView;
	public LinearLayout layout;
	public ImageView imageView;
	// 持有外部 Activity 引用
	final MessageActivity activity;

	public MessageViewHolder(MessageActivity activity) {
		this.activity = activity;
	}
}
