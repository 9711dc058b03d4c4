/*
 * Switches the sale card summary between three periods when the checked radio button changes.
 * Today, month and year set couponType to 1, 2 and 3, and fill the count and total-amount labels
 * from the matching activity fields.
 */
package com.syvivex.activity;

import android.widget.RadioGroup;

class SaleCardPeriodListener implements RadioGroup.OnCheckedChangeListener {
	
	final SaleCardDetailActivity activity;

	SaleCardPeriodListener(SaleCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside these three cases changes neither couponType nor the labels.
		switch (checkedId) {
		case R.id.rd_today:
			activity.couponType = "1";
			activity.cardCountText.setText("卡券数量: "
					+ activity.todayCouponsNum + "张");
			activity.totalMoneyText.setText("总销券金额: "
					+ activity.todayCouponsRealAmt + "元");
			break;
		case R.id.rd_month:
			activity.couponType = "2";
			activity.cardCountText.setText("卡券数量: "
					+ activity.monthCouponsNum + "张");
			activity.totalMoneyText.setText("总销券金额: "
					+ activity.monthCouponsRealAmt + "元");
			break;
		// The year button reads the totalCoupons fields rather than fields named for the year.
		case R.id.rd_year:
			activity.couponType = "3";
			activity.cardCountText.setText("卡券数量: "
					+ activity.totalCouponsNum + "张");
			activity.totalMoneyText.setText("总销券金额: "
					+ activity.totalCouponsRealAmt + "元");
			break;
		}
	}

}
