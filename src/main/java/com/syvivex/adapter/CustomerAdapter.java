/*
 * Binds a list of customer entries to rows, each entry a Map read for "cstName" and "cstPhone"
 * into two TextViews. A row view is inflated only when none is recycled. Its two TextViews are
 * then kept in a CustomerViewHolder set as the view's tag, which later binds read back instead of
 * searching the layout.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

public class CustomerAdapter extends BaseAdapter {
    private Context context;

    /**
     * Each element must be a Map whose name and phone values are CharSequences, or the casts in
     * getView throw ClassCastException.
     */
    private List items;

    public CustomerAdapter(Context context, List items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerViewHolder holder;
        if (convertView == null) {
            holder = new CustomerViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mh_butler_village_detail_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_cusName);
            holder.phoneText = (TextView) convertView.findViewById(R.id.item_cusPhone);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }
        holder.nameText.setText((CharSequence) ((Map) items.get(position)).get("cstName"));
        holder.phoneText.setText((CharSequence) ((Map) items.get(position)).get("cstPhone"));
        return convertView;
    }

}
