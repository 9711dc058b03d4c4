/*
 * Opens AccountBookDetailActivity for the clicked bill and passes its fields as string and other
 * extras.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvivex.session.BillLog;

/**
 * 点击账单打开账单详情 <br>
 */
class BillItemClickListener implements AdapterView.OnItemClickListener {

	private final BillActivity activity;

	BillItemClickListener(BillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header row has no bill behind it.
		Object item = parent.getItemAtPosition(position);
		// This check also rejects a null item, so a click that does not land on a BillLog does
		// nothing.
		if (!(item instanceof BillLog)) {
			return;
		}
		BillLog bill = (BillLog) item;
		Intent intent = new Intent(activity, AccountBookDetailActivity.class);
		intent.putExtra("transAmtDesc", bill.getTransAmtDesc());
		intent.putExtra("tradeDesc", bill.getTradeDesc());
		intent.putExtra("acctDate", bill.getAcctDate());
		intent.putExtra("acctDateDesc", bill.getAcctDateDesc());
		intent.putExtra("transStatDesc", bill.getTransStatDesc());
		intent.putExtra("ordId", bill.getOrdId());
		intent.putExtra("sysSeqId", bill.getSysSeqId());
		intent.putExtra("transType", bill.getTransType());
		// The transaction status is passed under the key "state", not under its field name.
		intent.putExtra("state", bill.getTransStat());
		intent.putExtra("transAmt", bill.getTransAmt());
		activity.startActivity(intent);
	}
}
