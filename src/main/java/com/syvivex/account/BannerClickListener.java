/*
 * Click handler for one banner image that opens the ad's link in the web view screen.
 */
package com.syvivex.account;

import android.content.Intent;
import android.view.View;

import com.syvivex.activity.WebviewActivity;
import com.syvivex.common.AdPicture;

/**
 * 橱窗广告点击事件处理类
 */
class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter owner;
	private final AdPicture item;

	BannerClickListener(BannerPagerAdapter adapter, AdPicture picture) {
		this.owner = adapter;
		this.item = picture;
	}

	@Override
	public void onClick(View v) {
		// Only links beginning with http open; a null picture, a null link or any other scheme
		// makes the click do nothing.
		if (item != null && item.getUrl() != null && item.getUrl().startsWith("http")) {
			Intent it = new Intent();
			it.setClass(owner.owner.context, WebviewActivity.class);
			it.putExtra("url", item.getUrl());
			owner.owner.startActivity(it);
		}
	}
}
