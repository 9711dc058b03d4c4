/*
 * Pages the banner views held in BarCodePayResultActivity.bannerViews. The adapter keeps no copy,
 * so any change to that list has to be followed by refreshBanners.
 */
package com.syvivex.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 付款结果页的橱窗广告
 */
class BannerAdapter extends PagerAdapter {
	final BarCodePayResultActivity owner;

	BannerAdapter(BarCodePayResultActivity activity) {
		owner = activity;
	}

	void refreshBanners() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count reads the owner's list every time, so it is correct only after
		// notifyDataSetChanged has run for the latest change.
		return owner.bannerViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) owner.bannerViews.get(position);
		// A view can still be attached to an earlier container. addView fails on a child that
		// already has a parent, so it is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the banner view itself.
		return view == object;
	}
}
