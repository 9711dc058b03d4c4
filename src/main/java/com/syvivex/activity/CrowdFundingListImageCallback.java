/*
 * Delivers a loaded list image to the row whose image view is tagged with this callback's URL. If
 * no such view is in the list any more, or its tag now differs, nothing changes.
 */
package com.syvivex.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvivex.common.ImageLoadCallback;

class CrowdFundingListImageCallback implements ImageLoadCallback {

    private final String imageUrl;
    final CrowdFundingAdapter adapter;

    CrowdFundingListImageCallback(CrowdFundingAdapter adapter, String url) {
        this.adapter = adapter;
        imageUrl = url;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        ImageView imageView = (ImageView) adapter.listView.findViewWithTag(imageUrl);
        if ((imageView == null) || !imageView.getTag().equals(url)) {
            return;
        }

        // A null drawable shows the crowfunding_shade_2 drawable instead.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }else{
            imageView.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.crowfunding_shade_2));
        }
    }
}
