package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * The position indexes propertyList directly. The four fields are forwarded so the details screen
 * can pass the house address on to payment.
 */
class MyPropertyItemClickListener implements AdapterView.OnItemClickListener {
	final MyPropertyActivity activity;
	
	MyPropertyItemClickListener(MyPropertyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MyPropertyDetailsActivity.class);
		intent.putExtra("houseId",(String) ((Map) activity.propertyList.get(position)).get("houseId"));
		intent.putExtra("comAddr",(String) ((Map) activity.propertyList.get(position)).get("comAddr"));
		intent.putExtra("comName",(String) ((Map) activity.propertyList.get(position)).get("comName"));
		intent.putExtra("houseAddr",(String) ((Map) activity.propertyList.get(position)).get("houseAddr"));
		activity.startActivity(intent);
	}

}
