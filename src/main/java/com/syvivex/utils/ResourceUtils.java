/*
 * Looks up a drawable by its resource name at run time.
 */
package com.syvivex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称取资源 <br>
 */
public class ResourceUtils {

	/** 没有该图片时返回null */
	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, and that becomes null here.
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
