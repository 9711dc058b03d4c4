/*
 * Plain holder of public view fields for one list row, plus the MarketingFragment supplied at
 * construction; it does nothing itself, so whoever creates it fills the fields.
 */
package com.syvivex.account;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	public LinearLayout itemLayout;
	public TextView amountLogoText;
	public TextView nameText;
	public TextView amountText;
	public ImageView iconView;
	public TextView contentText;
	public ImageView statusIcon;
	public TextView scopeText;
	public TextView descText;
	public TextView discountText;
	public TextView createDateText;
	public TextView couponText;
	/**
	 * Fixed at construction; the holder never reassigns it.
	 */
	final MarketingFragment marketingFragment;

	public ViewHolder(MarketingFragment fragment) {
		marketingFragment = fragment;
	}
}
