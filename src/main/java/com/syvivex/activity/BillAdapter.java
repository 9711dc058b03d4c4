/*
 * Presents BillActivity's two bill lists as a single list, with the in-progress bills first. It
 * reads the activity's lists on every call, so it shows whatever they hold at the time of the last
 * notify. Each row shows the BillLog's trade description, date, amount and status text.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.session.BillLog;

/**
 * 账单列表：处理中的账单在前，其余在后 <br>
 */
class BillAdapter extends BaseAdapter {

	private final BillActivity activity;

	BillAdapter(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The total is the sum of both lists. Either list can be empty.
		return activity.inProgressBills.size() + activity.completedBills.size();
	}

	@Override
	public Object getItem(int position) {
		int inProgress = activity.inProgressBills.size();
		// Positions below the in-progress count index that list, and the rest are shifted into the
		// completed list. For example, with 2 in-progress and 3 completed bills, position 3 maps
		// to completedBills index 1.
		return position < inProgress ? activity.inProgressBills.get(position)
				: activity.completedBills.get(position - inProgress);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not stay with a bill once the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. All four texts are overwritten below, so no values from
		// an earlier bill remain.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.bill_list_item, null);
		}
		BillLog bill = (BillLog) getItem(position);
		((TextView) convertView.findViewById(R.id.billItem_tradeDesc)).setText(bill.getTradeDesc());
		((TextView) convertView.findViewById(R.id.billItem_date)).setText(bill.getAcctDateDesc());
		((TextView) convertView.findViewById(R.id.billItem_amount)).setText(bill.getTransAmtDesc());
		((TextView) convertView.findViewById(R.id.billItem_stat)).setText(bill.getTransStatDesc());
		return convertView;
	}
}
