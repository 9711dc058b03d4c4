package com.syvivex.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvivex.R;
import com.syvivex.common.ImageLoadCallback;

/**
 * 消息图片加载回调
 * 异步加载消息图片后，更新对应的 ImageView 显示
 */
class MessageImageCallback implements ImageLoadCallback
{

	// 持有外部 Activity 引用，用于获取资源
	final MessageActivity activity;

	// 当前回调绑定的 ImageView
	private final ImageView imageView;

	/**
	 * 构造方法
	 * @param messageactivity 消息中心 Activity
	 * @param imageview 目标 ImageView
	 */
	MessageImageCallback(MessageActivity messageactivity, ImageView imageview)
	{
		activity = messageactivity;
		imageView = imageview;
	}

	// 图片加载完成回调
	@Override
	public void onImageLoaded(Drawable drawable, String url)
	{
		// 校验 ImageView 是否存在且未被复用（tag 是否匹配）
		if(imageView == null || !imageView.getTag().equals(url))
		{
			// The adapter tags the view with its URL before loading. A recycled row that now
			// carries another URL must not receive this late result.
			return;
		}
		// A null drawable means loading failed, so the small placeholder is shown instead.
		if(drawable != null)
		{
			imageView.setImageDrawable(drawable);
		} else
		{
			// 加载失败，使用默认小占位图
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_load_small));
		}
	}
}
