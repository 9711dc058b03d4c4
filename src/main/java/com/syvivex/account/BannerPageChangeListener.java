/*
 * Keeps the fragment's current page in step with user swipes and redraws the indicator dots so
 * that only the selected one uses the focused drawable.
 */
package com.syvivex.account;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvivex.activity.R;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment2 owner;
	private int currentPosition;

	BannerPageChangeListener(HomeFragment2 fragment) {
		owner = fragment;
		currentPosition = 0;
	}

	@Override
	public void onPageSelected(int position) {

		// Writing the position back to the shared index makes the auto-scroller continue from the
		// page the user chose.
		owner.currentPage = position;
		this.currentPosition = position;

		for (int i = 0; i < owner.indicatorViews.size(); i++) {

			// 如果有且只有一个小点
			if (owner.indicatorViews.size() == 1) {
				((View) owner.indicatorViews.get(position)).setVisibility(View.GONE);
			}

			// 将选中的小点跟随移动
			else if (i == position) {
				((View) owner.indicatorViews.get(position)).setBackgroundResource(R.drawable.icon_circle_focus_on);
				((View) owner.indicatorViews.get(position)).setBackgroundResource(R.drawable.icon_circle_focus_on);
			} else {
				((View) owner.indicatorViews.get(i)).setBackgroundResource(R.drawable.icon_circle_focus_off);
				((View) owner.indicatorViews.get(i)).setBackgroundResource(R.drawable.icon_circle_focus_off);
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
