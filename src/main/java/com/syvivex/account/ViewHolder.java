package com.syvivex.account;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	public LinearLayout itemLayout;
	public TextView timeText;
	public TextView dateText;
	public TextView statusText;
	public ImageView iconView;
	public TextView contentText;
	public ImageView statusIcon;
	public TextView reasonText;
	public TextView descText;
	public TextView personText;
	public TextView typeText;
	public TextView couponText;
	final MarketingFragment marketingFragment;

	public ViewHolder(MarketingFragment fragment) {
		marketingFragment = fragment;
	}
}
