/*
 * Reads each map's billDesc and isSelected on every getView, so changes to the caller's maps show
 * once the grid is refreshed.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Grid adapter over the bill filters; each cell shows "billDesc", in the brand colour when its
 * "isSelected" is "Y".
 */
public class ClassifyAdapter extends BaseAdapter {
	private Context context;

	private List items;

	public ClassifyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when one is given; classify_item is inflated only otherwise.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.classify_item, null);
		}
		Map item = (Map) items.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.classifyItemText);
		textView.setText((CharSequence) item.get("billDesc"));
		// Colour is set on every bind in both cases, so a reused cell never keeps another item's
		// selected colour.
		textView.setTextColor(context.getResources().getColor(
				"Y".equals(item.get("isSelected")) ? R.color.bt_color : R.color.line_color));
		return convertView;
	}

}
