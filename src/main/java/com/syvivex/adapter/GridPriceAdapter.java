/*
 * Shows phone top-up price options as grid cells, each item a HashMap whose "value" and "amt"
 * strings are shown as face value and selling price. The owner picks a display mode with setState
 * and the highlighted cell with setSelectedIndex. getView reads both on every bind, so the grid
 * must be refreshed after either changes for cells to restyle. Cells are recycled through a
 * GridPriceViewHolder kept in the view's tag.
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

/**
 * 手机充值 选择价格适配器
 */

public class GridPriceAdapter extends BaseAdapter {

    private Context context;
    private List items;
    /**
     * "1" greys every cell. "2" shows normal cells and highlights selectedIndex. Any other value,
     * including null before setState, leaves the background and colours as inflated or recycled.
     */
    private String status;

    /**
     * -1 matches no position, so no cell is highlighted until an index is set.
     */
    private int selectedIndex = -1;// 选中项下标

    public GridPriceAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The cell the user picked; shown as selected while the status is "2".
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Selects the display mode that getView reads; the field comment lists the values.
     */
    public void setState(String status) {
        this.status = status;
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

        final GridPriceViewHolder holder;
        if (convertView == null) {
            holder = new GridPriceViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.sellingPriceText = (TextView) convertView.findViewById(R.id.tv_Sellingprice);
            convertView.setTag(holder);
        } else {
            holder = (GridPriceViewHolder) convertView.getTag();
        }

        // For value "50" and amt "49.8" the cell shows "50元" and "售价:49.8元"; a missing key is
        // concatenated as "null".
        holder.priceText.setText((String) ((HashMap) (items.get(position))).get("value") + "元");
        holder.sellingPriceText.setText("售价:" + (String) ((HashMap) (items.get(position))).get("amt") + "元");

        // In modes "1" and "2" the colours are set on every bind, because a recycled cell keeps
        // the background and colours of the position it showed before.
        if ("1".equals(status)) {
            convertView.setBackgroundResource(R.drawable.phone_price_d);
            holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_gray));
            holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_gray));
        } else if ("2".equals(status)) {
            // Only the cell whose position equals selectedIndex gets the pressed background and
            // white text; the others get the normal background and red text.
            if (position == selectedIndex) {
                convertView.setBackgroundResource(R.drawable.phone_price_p);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_white));
                holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_white));
            } else {
                convertView.setBackgroundResource(R.drawable.phone_price_n);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_red));
                holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_red));
            }
        }
        return convertView;
    }

}
