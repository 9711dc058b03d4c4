/*
 * Handler that shows toasts (what 0, with the text taken from obj) and moves the banner pager to
 * the shared current page (what 20).
 */
package com.syvivex.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 橱窗消息分发
 */
@SuppressLint("HandlerLeak")
class BannerHandler extends Handler {
	final HomeFragment2 owner;
	private WeakReference ownerRef;

	public BannerHandler(HomeFragment2 fragment, HomeFragment2 target) {
		owner = fragment;
		ownerRef = new WeakReference(target);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped once the weakly held fragment has been collected.
		HomeFragment2 target = (HomeFragment2) ownerRef.get();
		if (target == null) {
			return;
		}
		switch (msg.what) {

		// 显示Toast
		case 0:
			owner.showToast(owner.context, msg.obj + "", 2000);
			break;

		// 循环显示图片
		case 20:
			owner.vp.setCurrentItem(owner.currentPage);
			break;

		default:
			break;
		}
	}
}
