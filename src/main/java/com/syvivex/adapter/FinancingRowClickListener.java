/*
 * Reports a tap on a financing row's body to the adapter's ItemActionListener, using the row
 * layout's view id as the action id and the position captured when the listener was made.
 */
package com.syvivex.adapter;

import android.view.View;

import com.syvivex.activity.R;

class FinancingRowClickListener implements View.OnClickListener {
	final FinancingListAdapter adapter;
	private final int position;

	FinancingRowClickListener(FinancingListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		adapter.listener.onItemAction(R.id.wallet_finacing_listitem_Linear, position);
	}

}
