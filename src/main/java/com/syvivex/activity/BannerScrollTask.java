/*
 * Moves the banner pager forward one page each time it runs and wraps back to the first page after
 * the last one.
 */
package com.syvivex.activity;

import android.os.Looper;

/**
 * 自动切换图片
 */
class BannerScrollTask implements Runnable {
	final BarCodePayResultActivity owner;

	BannerScrollTask(BarCodePayResultActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		// The scheduler runs this on its own thread; the page is turned on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The task posts itself to the UI thread. On that second run the looper check fails,
			// so the page-turning branch below runs.
			owner.runOnUiThread(this);
		} else if (owner.bannerViews.size() > 0) {
			// For example, with 3 banners and currentPage 2, (2 + 1) % 3 moves back to page 0. An
			// empty list is skipped so the modulo never divides by zero.
			owner.currentPage = (owner.currentPage + 1) % owner.bannerViews.size();
			owner.viewPager.setCurrentItem(owner.currentPage);
		}
	}
}
