/*
 * Receives a finished image load for the crowdfunding detail screen and puts the drawable into the
 * activity's secondaryImageView, but only when the loaded URL equals the one given at
 * construction.
 */
package com.syvivex.activity;

import android.graphics.drawable.Drawable;

import com.syvivex.common.ImageLoadCallback;

class CrowdFundingDetailSecondaryImageCallback implements ImageLoadCallback {

    private final String imageUrl;
    private final CrowdFundingDetailActivity activity;

    CrowdFundingDetailSecondaryImageCallback(CrowdFundingDetailActivity activity, String url) {
        this.activity = activity;
        imageUrl = url;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (imageUrl.equals(url)) {
            activity.secondaryImageView.setImageDrawable(drawable);
        }
    }
}
