/*
 * Opens the coupon detail screen when a row of the fragment's coupon list is tapped, passing that
 * row's couponsBatchId and couponsModus as string extras read from the fragment's couponList.
 */
package com.syvivex.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvivex.activity.CardTicketManagementDetailActivity;

import java.util.Map;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final MarketingFragment marketingFragment;

	CouponItemClickListener(MarketingFragment fragment) {
		marketingFragment = fragment;
	}

	// positions are offset by one for the list header
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The map values come from handleCouponsResponse, which always stores strings (optString
		// with an empty default), so toString receives a non-null value for these keys.
		intent.putExtra("couponsBatchId",
				((Map) marketingFragment.couponList.get(position - 1)).get("couponsBatchId")
						.toString());
		intent.putExtra("couponsModus",
				((Map) marketingFragment.couponList.get(position - 1)).get("couponsModus")
						.toString());
		intent.setClass(marketingFragment.getActivity(),
				CardTicketManagementDetailActivity.class);
		marketingFragment.startActivity(intent);
	}
}
