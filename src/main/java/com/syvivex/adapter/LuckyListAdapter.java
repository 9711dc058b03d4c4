/*
 * Lists red-packet winners as ranked rows, each item a Map giving the phone under "usrMp" and the
 * amount under "transAmt". getView shows the first three positions with a rank image and the
 * amount in one TextView. Later positions get a numeric rank and the amount in another TextView.
 * Rows are recycled through a LuckyListViewHolder stored as the view's tag.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

public class LuckyListAdapter extends BaseAdapter {
    private Context context;

    /**
     * A row's rank is its position, so the list must already be in winning order.
     */
    private List items;

    public LuckyListAdapter(Context context, List items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LuckyListViewHolder holder;
        if (convertView == null) {
            holder = new LuckyListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.redpackets_checkluckey_item, null);
            holder.numberImage = (ImageView) convertView
                    .findViewById(R.id.luckeyitem_num_img);
            holder.numberText = (TextView) convertView
                    .findViewById(R.id.luckeyitem_num_text);
            holder.phoneText = (TextView) convertView
                    .findViewById(R.id.luckeyitem_phonenum_text);
            holder.firstAmountText = (TextView) convertView
                    .findViewById(R.id.luckeyitem_amount_text1);
            holder.laterAmountText = (TextView) convertView
                    .findViewById(R.id.luckeyitem_amount_text2);
            convertView.setTag(holder);
        } else {
            holder = (LuckyListViewHolder) convertView.getTag();
        }
        // The phone is set before the rank branch because both row layouts show it.
        holder.phoneText.setText((CharSequence) ((Map) (items.get(position))).get("usrMp"));

        // Both branches set all four visibility flags, because a recycled row may come from the
        // other branch and would otherwise keep its image or text showing.
        if (position < 3) {
            holder.numberImage.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.firstAmountText.setVisibility(View.VISIBLE);
            holder.laterAmountText.setVisibility(View.GONE);
            holder.firstAmountText.setText((CharSequence) ((Map) (items.get(position))).get(
                    "transAmt"));
            // Positions 0, 1 and 2 map to the first, second and third rank images; the enclosing
            // branch lets no other value reach this switch.
            switch (position) {
                case 0:
                    holder.numberImage
                            .setImageResource(R.drawable.redbag_number1);
                    break;
                case 1:
                    holder.numberImage
                            .setImageResource(R.drawable.redbag_number2);
                    break;
                case 2:
                    holder.numberImage
                            .setImageResource(R.drawable.redbag_number3);
                    break;

            }
        } else {
            holder.numberImage.setVisibility(View.GONE);
            holder.numberText.setVisibility(View.VISIBLE);
            // Ranks are one-based: position 3 shows "4" and position 9 shows "10".
            holder.numberText.setText(String.valueOf(position + 1));
            holder.firstAmountText.setVisibility(View.GONE);
            holder.laterAmountText.setVisibility(View.VISIBLE);
            holder.laterAmountText.setText((CharSequence) ((Map) (items.get(position))).get(
                    "transAmt"));
        }

        return convertView;
    }
}
