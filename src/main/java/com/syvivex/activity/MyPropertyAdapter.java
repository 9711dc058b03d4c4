/*
 * Lists the activity's properties as one text row per map in propertyList, inflating a new row on
 * each getView call. MyPropertyItemClickListener reads the same maps by position when a row is
 * tapped.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MyPropertyAdapter extends BaseAdapter {
	final MyPropertyActivity activity;
	
	MyPropertyAdapter(MyPropertyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return activity.propertyList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(activity,
				R.layout.activity_myproperty_item, null);
		TextView infoText = (TextView) view
				.findViewById(R.id.myPropertyTextViewInfoItem);
		String comAddr = activity.propertyList.get(position).get("comAddr");
		String comName = activity.propertyList.get(position).get("comName");
		String houseAddr = activity.propertyList.get(position).get("houseAddr");
		// Community address, community name and house address are joined directly, so any spacing
		// between them must come from the values themselves.
		infoText.setText(comAddr + comName + houseAddr);
		return view;
	}

}
