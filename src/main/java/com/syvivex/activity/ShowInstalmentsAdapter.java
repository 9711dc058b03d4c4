/*
 * Lists instalment entries from three parallel activity arrays. The length of icons sets the row
 * count, and each position reads icons, titles and subtitles at the same index. Rows reuse views
 * through a ShowInstalmentsViewHolder kept in each view's tag.
 */
package com.syvivex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ShowInstalmentsAdapter extends BaseAdapter {

	final ShowInstalmentsActivity activity;

	ShowInstalmentsAdapter(ShowInstalmentsActivity showInstalmentsActivity) {
		this.activity = showInstalmentsActivity;
	}

	@Override
	public int getCount() {
		return activity.icons.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowInstalmentsViewHolder holder = null;
		// A null convertView means there is no recycled row, so the row is inflated and its child
		// views are cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ShowInstalmentsViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_instalments_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.fragmentserviceitem_img);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.fragmentserviceitem_type);
			holder.descLabel = (TextView) convertView.findViewById(R.id.fragmentserviceitem_desc);
			convertView.setTag(holder);
		} else {
			holder = (ShowInstalmentsViewHolder) convertView.getTag();
		}
		// All three views are rebound on every call, because a recycled row still shows the data
		// of its previous position.
		holder.icon.setImageResource(activity.icons[position]);
		holder.typeLabel.setText(activity.titles[position]);
		holder.descLabel.setText(activity.subtitles[position]);
		return convertView;
	}
}
