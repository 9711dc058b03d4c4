/*
 * Binds coupon-use rows in the sale card detail list, where each item is a map of string fields.
 * It reformats the compact date and time, adds a 元 suffix to couponsRealAmt, and picks the face
 * value's unit from couponsModus.
 */
package com.syvivex.activity;

import android.content.Context;

import com.syvivex.adapter.AbstractItemAdapter;
import com.syvivex.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

class SaleCardDetailAdapter extends AbstractItemAdapter {
	
	final SaleCardDetailActivity activity;

	SaleCardDetailAdapter(SaleCardDetailActivity activity,Context context, List<?> listData, int layoutId) {
		super(context, listData, layoutId);
		this.activity = activity;
	}

	@Override
	public void bindHolder(ViewHolder holder, Object item) {
		// Every list item must be a Map, or this cast throws ClassCastException.
		bindCoupon(holder, (Map<?, ?>) item);
	}
	
	public void bindCoupon(ViewHolder viewHolder, Map<?, ?> item) {
		String useDate = (String) item.get("useDate");
		// useDate needs at least eight characters and is split 4-2-2, so abcdefgh becomes
		// abcd-ef-gh; a shorter string throws StringIndexOutOfBoundsException.
		useDate = useDate.substring(0, 4) + "-" + useDate.substring(4, 6) + "-"
				+ useDate.substring(6, 8);
		String useTime = (String) item.get("useTime");
		// useTime needs at least four characters, split 2-2, so abcd becomes ab:cd and any further
		// characters are dropped.
		useTime = useTime.substring(0, 2) + ":" + useTime.substring(2, 4);
		viewHolder.setText(R.id.tv_couponsName,
				(String) item.get("couponsName"));
		viewHolder.setText(R.id.tv_useDate, useDate + " " + useTime);
		viewHolder.setText(R.id.tv_couponsRealAmt, (String) item.get("couponsRealAmt") + "元");
		viewHolder.setText(R.id.tv_usrMp, (String) item.get("usrMp"));
		// Code 01 adds 元 and code 02 adds 折; any other value leaves tv_faceValue with whatever
		// text it already had.
		if("01".equals(item.get("couponsModus"))) {
			viewHolder.setText(R.id.tv_faceValue, (String) item.get("faceValue") + "元");
		} else if("02".equals(item.get("couponsModus"))) {
			viewHolder.setText(R.id.tv_faceValue, (String) item.get("faceValue") + "折");
		}
	}
}
