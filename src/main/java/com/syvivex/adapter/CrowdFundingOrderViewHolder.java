/*
 * Holds the six text views of one crowdfunding order row, kept in its tag, with the adapter that
 * created it.
 */
package com.syvivex.adapter;

import android.widget.TextView;

class CrowdFundingOrderViewHolder {
	TextView dateView;
	TextView statusView;
	TextView shareView;
	TextView amountView;
	TextView payTypeView;
	TextView orderNoView;
	final CrowdFundingOrderAdapter adapter;

	CrowdFundingOrderViewHolder(CrowdFundingOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
