/*
 * Puts a loaded image into a commodity row's ImageView only while that view's tag still equals the
 * loaded URL, so a result for an earlier URL is dropped. A null drawable shows the img_load_small
 * placeholder instead.
 */
package com.syvivex.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvivex.activity.R;
import com.syvivex.common.ImageLoadCallback;

class CommodityImageCallback implements ImageLoadCallback {
	final CommodityListAdapter adapter;
	private final ImageView imageView;

	CommodityImageCallback(CommodityListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Drawable d, String url) {
		// The view's tag must be set before loading starts; a null tag would throw here.
		if (imageView != null && imageView.getTag().equals(url)) {
			if (d != null) {
				imageView.setImageDrawable(d);
			} else {
				imageView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.img_load_small));
			}
		}
	}
}
