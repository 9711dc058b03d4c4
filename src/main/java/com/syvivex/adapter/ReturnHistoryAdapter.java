/*
 * Lists history entries, each item a Map with a description under "disCountDesc", a timestamp
 * under "disTime" and an amount under "disAmt". getView cuts the timestamp into a readable date
 * and minute, and appends 元 to the amount. Rows are recycled through a ReturnHistoryViewHolder
 * stored as the view's tag.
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

public class ReturnHistoryAdapter extends BaseAdapter {
    private Context context;

    private List items;

    public ReturnHistoryAdapter(Context context, List items) {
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

        final ReturnHistoryViewHolder holder;
        if (convertView == null) {
            holder = new ReturnHistoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.returnpresent_history_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.return_history_Name);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.return_history_time);
            holder.amountText = (TextView) convertView
                    .findViewById(R.id.return_history_amount);
            convertView.setTag(holder);
        } else {
            holder = (ReturnHistoryViewHolder) convertView.getTag();
        }
        // disTime 格式为 yyyyMMddHHmm...
        String date = (String) ((Map) (items.get(position))).get("disTime");
        // disTime must be non-null and at least 12 characters long, or substring throws. Only the
        // first 12 characters are used, so a yyyyMMddHHmmss value loses its seconds and becomes
        // yyyy-MM-dd HH:mm.
        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                + date.substring(6, 8) + " " + date.substring(8, 10) + ":"
                + date.substring(10, 12);

        holder.nameText.setText((CharSequence) ((Map) (items.get(position))).get(
                "disCountDesc"));
        holder.timeText.setText(time);
        // The amount gets a leading space and the 元 suffix, so "5" shows as " 5元".
        holder.amountText.setText(" "
                + (String) ((Map) (items.get(position))).get("disAmt") + "元");
        return convertView;
    }
}
