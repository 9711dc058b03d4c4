/*
 * Reports a tap on a financing row's button to the adapter's ItemActionListener, passing the
 * button's view id as the action id and the position fixed when the listener was made.
 */
package com.syvivex.adapter;

import android.view.View;

import com.syvivex.activity.R;

class FinancingButtonClickListener implements View.OnClickListener {
	final FinancingListAdapter adapter;
	private final int position;

	FinancingButtonClickListener(FinancingListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		adapter.listener.onItemAction(R.id.wallet_finacinglistitem_Button, position);
	}
}
