/*
 * Keeps the icon, type and description views of one instalment row, so the adapter can rebind them
 * without looking them up again.
 */
package com.syvivex.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ShowInstalmentsViewHolder {
	final ShowInstalmentsAdapter adapter;
	ImageView icon;
	TextView typeLabel;
	TextView descLabel;
	
	ShowInstalmentsViewHolder(ShowInstalmentsAdapter showInstalmentsAdapter) {
		this.adapter = showInstalmentsAdapter;
	}
}
