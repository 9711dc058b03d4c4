/*
 * Feeds a list widget one text row per entry of a caller-supplied list, each entry a Map whose
 * "goodsTypeDesc" value becomes the row text. getView inflates a row only when no recycled view is
 * offered, and keeps its TextView in a holder stored as the view's tag so that recycled rows skip
 * the lookup.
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

public class CommodityClassifyAdapter extends BaseAdapter {
    private Context context;

    /**
     * Shared with the caller, not copied, so changes appear once the list widget re-reads the
     * adapter.
     */
    private List items;

    public CommodityClassifyAdapter(Context context, List items) {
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
        final TextHolder holder;
        if (convertView == null) {
            holder = new TextHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.commodity_classify_item, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.classifyContentTextview);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        holder.textView.setText((CharSequence) ((Map) (items.get(position))).get("goodsTypeDesc"));

        return convertView;
    }

}
