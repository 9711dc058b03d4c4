/*
 * Opens MyTreasureDetailActivity for the tapped entry in treasureList, passing its state, its
 * project name under "name" and its productSeq. The position indexes the list directly, with no
 * offset.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyTreasureItemClickListener implements AdapterView.OnItemClickListener {
	final MyTreasureActivity activity;
	
	MyTreasureItemClickListener(MyTreasureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String state = activity.treasureList.get(position).getState();
		Intent intent = new Intent(activity, MyTreasureDetailActivity.class);
		intent.putExtra("state", state);
		intent.putExtra("name", activity.treasureList.get(position).getProjectName());
		intent.putExtra("productSeq", activity.treasureList.get(position).getProductSeq());
		activity.startActivity(intent);
	}
}
