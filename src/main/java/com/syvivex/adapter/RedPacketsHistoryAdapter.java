/*
 * Lists received red packets, each item a Map whose "issuerName", "transDate" with "transTime",
 * and "transAmt" fill the name, time and amount TextViews. A row is inflated only when no recycled
 * view is offered, and its TextViews are kept in a RedPacketsHistoryViewHolder stored as the
 * view's tag.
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

public class RedPacketsHistoryAdapter extends BaseAdapter {
    private Context context;

    private List items;

    public RedPacketsHistoryAdapter(Context context, List items) {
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
        final RedPacketsHistoryViewHolder holder;

        if (convertView == null) {
            holder = new RedPacketsHistoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.redpackets_history_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.redpackets_history_Name);
            holder.timeText = (TextView) convertView.findViewById(R.id.redpackets_history_time);
            holder.amountText = (TextView) convertView.findViewById(R.id.redpackets_history_amount);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketsHistoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText((CharSequence) ((Map) (items.get(position))).get("issuerName"));
        // Date and time are shown as stored, joined by one space; a missing value appears as
        // "null" through string concatenation.
        holder.timeText.setText((String) ((Map) (items.get(position))).get("transDate") + " "
                + (String) ((Map) (items.get(position))).get("transTime"));
        // The amount string gets the 元 suffix, so "8.88" shows as "8.88元".
        holder.amountText.setText((String) ((Map) (items.get(position))).get("transAmt") + "元");

        return convertView;
    }
}
