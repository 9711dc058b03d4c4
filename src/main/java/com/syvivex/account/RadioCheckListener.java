/*
 * Switches the marketing tab between the activity panel and the coupon panel by toggling views
 * held on the MarketingFragment. Each branch picks between the list and the empty layout from the
 * fragment's activityEmpty or couponsEmpty flags, which its response handlers set.
 */
package com.syvivex.account;

import android.view.View;
import android.widget.RadioGroup;

import com.syvivex.activity.R;
import com.syvivex.utils.LoginState;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MarketingFragment marketingFragment;

	RadioCheckListener(MarketingFragment fragment) {
		marketingFragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rd_act_manage:
			marketingFragment.activityManagerView.setVisibility(View.VISIBLE);
			marketingFragment.sendCardListView.setVisibility(View.GONE);
			marketingFragment.sendCardLayout.setVisibility(View.GONE);
			marketingFragment.saleCardButton.setVisibility(View.GONE);
			if (marketingFragment.activityEmpty) {
				marketingFragment.activityListView.setVisibility(View.GONE);
				marketingFragment.emptyHint.setText("您暂无发起任何活动");
				marketingFragment.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				marketingFragment.emptyHint.setText("您暂无发起任何活动");
				marketingFragment.activityListView.setVisibility(View.VISIBLE);
				marketingFragment.emptyLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.rd_card_manage:
			// The shared LoginState flag triggers one coupon load and is then cleared, so later
			// tab switches reuse the already loaded couponList.
			if (LoginState.getInstance().isNeedRefresh()) {
				marketingFragment.loadCoupons();
				LoginState.getInstance().setNeedRefresh(false);
			}
			// The hint text is the same in both branches; only the visibility of the empty layout
			// and the list differs.
			if (marketingFragment.couponsEmpty) {
				marketingFragment.emptyHint.setText("您暂无发送卡券");
				marketingFragment.emptyLayout.setVisibility(View.VISIBLE);
				marketingFragment.sendCardListView.setVisibility(View.GONE);
			} else {
				marketingFragment.emptyHint.setText("您暂无发送卡券");
				marketingFragment.emptyLayout.setVisibility(View.GONE);
				marketingFragment.sendCardListView.setVisibility(View.VISIBLE);
			}   
			marketingFragment.activityManagerView.setVisibility(View.GONE);
			// Sets the list visibility again from the same flag, matching the branch above.
			marketingFragment.sendCardListView.setVisibility(marketingFragment.couponsEmpty ? View.GONE : View.VISIBLE);
			marketingFragment.sendCardLayout.setVisibility(View.VISIBLE);
			marketingFragment.saleCardButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
}
