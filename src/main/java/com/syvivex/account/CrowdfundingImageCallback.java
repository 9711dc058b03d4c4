/*
 * Receives a loaded image and shows it in the fragment's crowdfunding image view, falling back to
 * a bundled drawable when the result is null.
 */
package com.syvivex.account;

import android.graphics.drawable.Drawable;

import com.syvivex.activity.R;

class CrowdfundingImageCallback implements
		com.syvivex.common.ImageLoadCallback {
	final HomeFragment2 owner;

	CrowdfundingImageCallback(HomeFragment2 fragment) {
		owner = fragment;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imagePath) {
		if (drawable != null) {
			owner.crowdfundingImage.setImageDrawable(drawable);
		} else {
			owner.crowdfundingImage.setImageDrawable(owner.getResources().getDrawable(
					R.drawable.crowfunding_shade_2));
		}
	}

}
