/*
 * Pager adapter that serves the fragment's prebuilt ad image views, one per ad picture, and
 * attaches each view to the pager with a click listener for its ad.
 */
package com.syvivex.account;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvivex.common.AdPicture;

/**
 * 处理橱窗广告数据
 */
class BannerPagerAdapter extends PagerAdapter {
	final HomeFragment2 owner;

	BannerPagerAdapter(HomeFragment2 fragment) {
		owner = fragment;
	}

	/**
	 * 获取广告数量
	 */
	@Override
	public int getCount() {
		// The page count follows adsPictures while the views come from adsViews, so both lists
		// must have the same length and order.
		return owner.adsPictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = (ImageView) owner.adsViews.get(position);

		// 再次中，需要移除view与之前父view的关联
		if (view != null && view.getParent() != null) {
			((ViewPager) view.getParent()).removeView(view);
		}

		((ViewPager) container).addView(view);

		AdPicture picture = owner.adsPictures.get(position);
		view.setOnClickListener(new BannerClickListener(this, picture));

		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the view itself, because instantiateItem returns the view.
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void finishUpdate(View container) {

	}
}
