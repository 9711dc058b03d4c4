/*
 * Shows purchase history entries in rows of the finacingproduct_buyhistory_item layout, each item
 * a HashMap whose "info" and "date" values become the row's two texts. A newly inflated row stores
 * its BuyHistoryViewHolder as the view tag and a recycled row reads it back, so each call only
 * resets the texts.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.HashMap;
import java.util.List;

/** 购买记录列表适配器. */

public class BuyHistoryAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public BuyHistoryAdapter(Context c, List l) {
		context = c;
		items = l;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BuyHistoryViewHolder holder;
		View v;

		if (convertView == null) {
			holder = new BuyHistoryViewHolder(this);

			v = LayoutInflater.from(context).inflate(R.layout.finacingproduct_buyhistory_item, null);
			holder.infoView = (TextView) v.findViewById(R.id.buyhistory_info);
			holder.dateView = (TextView) v.findViewById(R.id.buyhistory_date);

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (BuyHistoryViewHolder) v.getTag();
		}

		// Values must be CharSequence or null; a missing key gives null, which TextView shows as
		// empty text.
		holder.infoView.setText((CharSequence) ((HashMap) items.get(position)).get("info"));
		holder.dateView.setText((CharSequence) ((HashMap) items.get(position)).get("date"));

		return v;
	}

}
