/*
 * Holds one TextView together with the CommodityClassifyAdapter that owns it.
 */
package com.syvivex.adapter;

import android.widget.TextView;

class TextHolder {
	TextView textView;
	final CommodityClassifyAdapter owner;

	TextHolder(CommodityClassifyAdapter owner) {
		this.owner = owner;
	}
}
