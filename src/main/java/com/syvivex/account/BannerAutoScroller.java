/*
 * Advances the shared banner page index and tells the banner handler to show that page.
 */
package com.syvivex.account;

/**
 * 自动切换图片
 */
class BannerAutoScroller implements Runnable {
	final HomeFragment2 owner;

	BannerAutoScroller(HomeFragment2 fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		synchronized (owner.vp) {
			// With 3 ads, page 2 wraps to 0.
			owner.currentPage = (owner.currentPage + 1)
					% owner.adsViews.size();
			owner.bannerHandler
					.sendEmptyMessage(20);
		}
	}

}
