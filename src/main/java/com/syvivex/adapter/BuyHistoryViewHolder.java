/*
 * Holds the info and date views of one purchase history row, stored in that row's tag.
 */
package com.syvivex.adapter;

import android.widget.TextView;

final class BuyHistoryViewHolder {

	public TextView infoView;
	public TextView dateView;

	final BuyHistoryAdapter adapter;

	BuyHistoryViewHolder(BuyHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
