package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens payment for the tapped bill. The list position is shifted by one: position 1 maps to
 * billList index 0, so the list must have exactly one row ahead of the bills.
 */
class MyPropertyDetailsItemClickListener implements AdapterView.OnItemClickListener {
	final MyPropertyDetailsActivity activity;
	
	MyPropertyDetailsItemClickListener(MyPropertyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, PropertyPaymentActivity.class);
		intent.putExtra("billId",(String) ((Map) activity.billList.get(position-1)).get("billId"));
		intent.putExtra("billAmt",(String) ((Map) activity.billList.get(position-1)).get("billAmt"));
		intent.putExtra("billScope",(String) ((Map) activity.billList.get(position-1)).get("billScope"));
		intent.putExtra("feeTypeDesc",(String) ((Map) activity.billList.get(position-1)).get("feeTypeDesc"));
		intent.putExtra("feeType",(String) ((Map) activity.billList.get(position-1)).get("feeType"));
		intent.putExtra("billStat",(String) ((Map) activity.billList.get(position-1)).get("billStat"));
		intent.putExtra("merName",(String) ((Map) activity.billList.get(position-1)).get("merName"));
		intent.putExtra("merAddr",(String) ((Map) activity.billList.get(position-1)).get("merAddr"));
		intent.putExtra("ownerName",(String) ((Map) activity.billList.get(position-1)).get("ownerName"));
		// The house fields come from the intent that opened the details screen, not from the bill.
		intent.putExtra("houseId",activity.houseId);
		intent.putExtra("comAddr",activity.houseIntent.getStringExtra("comAddr"));
		intent.putExtra("comName",activity.houseIntent.getStringExtra("comName"));
		intent.putExtra("houseAddr",activity.houseIntent.getStringExtra("houseAddr"));
		// Request code 100 identifies this payment result when it returns to
		// MyPropertyDetailsActivity.
		activity.startActivityForResult(intent, 100);
	}

}
