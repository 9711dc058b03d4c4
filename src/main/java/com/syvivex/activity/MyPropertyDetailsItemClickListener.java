/*
 * Opens PropertyPaymentActivity for a tapped bill. It copies that bill's fields from billList,
 * plus houseId and the three address parts from the activity's houseIntent, into extras. The
 * screen is started for result with request code 100, so its result reaches
 * MyPropertyDetailsActivity.onActivityResult tagged with 100.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
		// Every lookup subtracts one from the click position, so a tap reported at position 1
		// reads billList.get(0).
		intent.putExtra("billId",activity.billList.get(position-1).get("billId"));
		intent.putExtra("billAmt",activity.billList.get(position-1).get("billAmt"));
		intent.putExtra("billScope",activity.billList.get(position-1).get("billScope"));
		intent.putExtra("feeTypeDesc",activity.billList.get(position-1).get("feeTypeDesc"));
		intent.putExtra("feeType",activity.billList.get(position-1).get("feeType"));
		intent.putExtra("billStat",activity.billList.get(position-1).get("billStat"));
		intent.putExtra("merName",activity.billList.get(position-1).get("merName"));
		intent.putExtra("merAddr",activity.billList.get(position-1).get("merAddr"));
		intent.putExtra("ownerName",activity.billList.get(position-1).get("ownerName"));
		intent.putExtra("houseId",activity.houseId);
		// The address parts come from houseIntent, the intent the details screen was opened with,
		// not from the bill map.
		intent.putExtra("comAddr",activity.houseIntent.getStringExtra("comAddr"));
		intent.putExtra("comName",activity.houseIntent.getStringExtra("comName"));
		intent.putExtra("houseAddr",activity.houseIntent.getStringExtra("houseAddr"));
		activity.startActivityForResult(intent, 100);
	}

}
