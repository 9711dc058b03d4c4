/*
 * Keeps the owner's currentPage in step with the pager and highlights the matching indicator dot.
 * BannerScrollTask continues from that same page.
 */
package com.syvivex.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	final BarCodePayResultActivity owner;

	BannerPageListener(BarCodePayResultActivity activity) {
		owner = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Stored so the automatic scroll moves on from the page the user swiped to, rather than
		// from its own last value.
		owner.currentPage = position;
		// When there is exactly one dot it is hidden. Otherwise the dot at the selected position
		// gets the focus_on drawable and all other dots get focus_off.
		for (int i = 0; i < owner.indicatorDots.size(); i++) {
			// 只有一个小点时不显示
			if (owner.indicatorDots.size() == 1) {
				((View) owner.indicatorDots.get(i)).setVisibility(View.GONE);
			} else {
				((View) owner.indicatorDots.get(i)).setBackgroundResource(i == position
						? R.drawable.icon_circle_focus_on : R.drawable.icon_circle_focus_off);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
