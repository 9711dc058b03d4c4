/*
 * Holds the name text, bank icon and arrow of one bank card row, kept in the row's tag by
 * BankCardListAdapter so a recycled row skips findViewById.
 */
package com.syvivex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BankCardViewHolder {

	public TextView nameView;
	public ImageView iconView;
	public ImageView arrowView;
	final BankCardListAdapter adapter;

	BankCardViewHolder(BankCardListAdapter adapter) {
		this.adapter = adapter;
	}
}
