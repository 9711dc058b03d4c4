/*
 * Caches the TextViews of one bill row together with the owning adapter, so binding avoids
 * repeated view lookups.
 */
package com.syvivex.adapter;

import android.widget.TextView;

/**
 * Views of one bill row, stored as the row's tag.
 */
class PropertyViewHolder {
	TextView addressText;
	TextView amountText;
	TextView companyAddressText;
	TextView dateText;
	TextView householderText;
	TextView manageCompanyText;
	TextView productNameText;
	TextView statusText;
	TextView payButton;
	final PropertyListAdapter adapter;

	PropertyViewHolder(PropertyListAdapter adapter) {
		this.adapter = adapter;
	}
}
