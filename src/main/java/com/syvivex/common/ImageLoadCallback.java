/*
 * Single-method callback that ImageLoader invokes with the drawable and the url it was asked for.
 */
package com.syvivex.common;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成回调，在主线程调用；失败时drawable为null <br>
 */
public interface ImageLoadCallback {

	void onImageLoaded(Drawable drawable, String url);
}
