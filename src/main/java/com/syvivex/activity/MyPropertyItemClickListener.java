/*
 * Opens MyPropertyDetailsActivity for a tapped property, passing its houseId and three address
 * parts from propertyList. These are the same keys that MyPropertyDetailsItemClickListener later
 * reads back from houseIntent.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
		// The click position indexes propertyList directly, with no offset.
		intent.putExtra("houseId",activity.propertyList.get(position).get("houseId"));
		intent.putExtra("comAddr",activity.propertyList.get(position).get("comAddr"));
		intent.putExtra("comName",activity.propertyList.get(position).get("comName"));
		intent.putExtra("houseAddr",activity.propertyList.get(position).get("houseAddr"));
		activity.startActivity(intent);
	}

}
