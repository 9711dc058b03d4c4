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
		ImageView imagetmpView = imageView;
		// Draws only if the view's tag still equals this url, so a late load cannot overwrite
		// another item's image. A null drawable shows the placeholder.
		if (imagetmpView != null && imagetmpView.getTag().equals(url)) {
			if (d != null) {
				imagetmpView.setImageDrawable(d);
			} else {
				imagetmpView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.img_load_small));
			}
		}
	}
}
