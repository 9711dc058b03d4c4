/*
 * Binds the activity's messageItems, a list of HashMap rows, to list rows, keeping child views in
 * a MessageViewHolder so recycled rows skip findViewById. For each position it shows the title and
 * a shortened time. It shows either the text body or the image view depending on whether messDesc
 * is non-empty, and starts an image load when messImage is set. A clickable layout that opens the
 * detail page is shown only when messDetail is non-empty.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.R;

import java.util.HashMap;

/**
 * 消息列表 BaseAdapter
 * 适配 ListView，负责每个消息条目的视图创建和复用
 */
class MessageAdapter extends BaseAdapter {

	// 持有外部 Activity 引用，用于访问数据源和上下文
	final MessageActivity activity;

	/**
	 * 构造方法
	 * @param messageactivity 消息中心 Activity
	 */
	MessageAdapter(MessageActivity messageactivity) {
		activity = messageactivity;
	}

	// 获取数据项数量
	public int getCount() {
		return activity.messageItems.size();
	}

	// 获取指定位置的数据项（未使用，返回 null）
	public Object getItem(int i) {
		return null;
	}

	// 获取指定位置的条目ID（未使用，返回 0）
	public long getItemId(int i) {
		return 0L;
	}

	// 构建或复用每个条目的视图
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		View view = convertView;
		MessageViewHolder messageviewholder = null;
		// 如果 convertView 为空，创建新视图并初始化 ViewHolder
		if (convertView == null) {
			// 创建 ViewHolder 并缓存所有子视图引用
			messageviewholder = new MessageViewHolder(activity);
			// 加载布局文件
			view = View.inflate(activity.context, R.layout.activity_message_item, null);
			messageviewholder.titleView = (TextView) view
					.findViewById(R.id.messageTextViewTittle);
			messageviewholder.contentView = (TextView) view
					.findViewById(R.id.messageTextViewContent);
			messageviewholder.timeView = (TextView) view
					.findViewById(R.id.messageTextViewTime);
			messageviewholder.imageView = (ImageView) view
					.findViewById(R.id.messageImageView);
			messageviewholder.layout = (LinearLayout) view
					.findViewById(R.id.messageLinearLayout);
			// The holder is stored on the row, so a recycled convertView reaches its children
			// through getTag.
			view.setTag(messageviewholder);
		} else {
			// 复用convertView，直接获取已初始化的 ViewHolder
			messageviewholder = (MessageViewHolder) view.getTag();
		}
		// 设置标题
		messageviewholder.titleView
				.setText((CharSequence) ((HashMap) activity.messageItems.get(i))
						.get("messTitle"));

		// 格式化发布时间： "yyyyMMddHHmmss" -> "yyyy-MM-dd HH:mm"
		String time = (String) ((HashMap) activity.messageItems.get(i))
				.get("sysDateTime");
		// 如果时间字符串存在且长度足够，进行格式化
		if (time != null && time.length() >= 14) {
			// Needs at least 14 chars. It joins chars 0–3, 4–5 and 6–7 with dashes for the date
			// and 8–9 and 10–11 with a colon for the time, dropping the seconds. A null or shorter
			// value is shown unchanged.
			time = (new StringBuilder(String.valueOf(time.substring(0, 4))))
					.append("-").append(time.substring(4, 6)).append("-")
					.append(time.substring(6, 8)).append(" ")
					.append(time.substring(8, 10)).append(":")
					.append(time.substring(10, 12)).toString();
		}
		messageviewholder.timeView.setText(time);
		// 获取消息详情和正文
		String detail = (String) ((HashMap) activity.messageItems.get(i))
				.get("messDetail");
		String desc = (String) ((HashMap) activity.messageItems.get(i))
				.get("messDesc");
		// 如果有正文，显示文本，否则显示图片（二选一）
		if (desc != null && desc.length() > 0) {
			// Both visibilities are set in each branch because a recycled row keeps whatever the
			// previous position left.
			messageviewholder.contentView.setVisibility(View.VISIBLE);
			messageviewholder.imageView.setVisibility(View.GONE);
		} else {
			messageviewholder.contentView.setVisibility(View.GONE);
			messageviewholder.imageView.setVisibility(View.VISIBLE);
		}
		// 设置文本内容（可能为空，但已根据条件控制显示）
		messageviewholder.contentView.setText(desc);
		// 设置图片（如果存在图片地址）
		String imageUrl = (String) ((HashMap) activity.messageItems.get(i))
				.get("messImage");
		if (imageUrl != null && imageUrl.length() > 0) {
			// The url is kept as the view's tag so a callback such as MessageImageCallback can
			// drop a result whose url no longer matches after the row was reused.
			messageviewholder.imageView.setTag(imageUrl);
			activity.loadImage(imageUrl,
					messageviewholder.imageView);
		}
		// 如果存在详情，设置点击监听器（点击进入详情页）
		if (detail != null && detail.length() > 0) {
			messageviewholder.layout.setVisibility(View.VISIBLE);
			// A new listener bound to this position replaces any left on a recycled row, so a
			// click opens the detail of the row now shown.
			messageviewholder.layout
					.setOnClickListener(new MessageItemClickListener(this, i));
		} else {
			// 无详情时隐藏该布局
			messageviewholder.layout.setVisibility(View.GONE);
		}

		return view;
	}
}
