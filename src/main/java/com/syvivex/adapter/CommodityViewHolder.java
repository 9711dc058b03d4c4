/*
 * Holds the image, name, price, original price, stock count and new-flag views of one commodity
 * row, with the adapter that filled them.
 */
package com.syvivex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommodityViewHolder {
	ImageView imageView;
	TextView nameView;
	TextView priceView;
	TextView originalPriceView;
	TextView countView;
	TextView newFlagView;
	final CommodityListAdapter adapter;

	CommodityViewHolder(CommodityListAdapter adapter) {
		this.adapter = adapter;
	}
}
