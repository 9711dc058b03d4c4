/*
 * Caches the child views of one crowdfunding row. MyCrowdfundingAdapter.getView fills it once when
 * the row is inflated and reads it back from the row's tag when the row is reused. goneLayout and
 * totalGainLayout are always toggled opposite to each other.
 */
package com.syvivex.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MyCrowdfundingViewHolder {
	final MyCrowdfundingAdapter adapter;
	TextView titleText;
	TextView stateText;
	TextView productNameText;
	TextView holdingShareText;
	TextView onMoneyText;
	TextView totalGainText;
	TextView nextDateText;
	TextView nextMoneyText;
	LinearLayout goneLayout;
	TextView onMoneyTitleText;
	LinearLayout totalGainLayout;
	RelativeLayout topLayout;
	TextView holdingTitleText;

	MyCrowdfundingViewHolder(MyCrowdfundingAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
