/*
 * Lists property-fee bills, each item a PropertyItem whose address, amount, company address, date,
 * householder, managing company and product name are copied into TextViews. The bill's status code
 * picks the status label, its background and whether the pay button shows. Each pay button carries
 * its row position as a tag and reports clicks to the Context, which must implement
 * View.OnClickListener. Rows are recycled through a PropertyViewHolder kept in the view's tag.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.R;
import com.syvivex.model.PropertyItem;

import java.util.List;

/**
 * 物业缴费账单列表
 */

public class PropertyListAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and as the click listener of every pay button.
     */
    private Context context;

    /**
     * Every element must be a PropertyItem, since getView casts each one.
     */
    private List items;

    public PropertyListAdapter(Context context, List items) {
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
        final PropertyViewHolder holder;
        if (convertView == null) {
            holder = new PropertyViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.property_list_item, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.propertylist_TextViewAddress);
            holder.amountText = (TextView) convertView.findViewById(R.id.propertylist_ItemTextViewAmount);
            holder.companyAddressText = (TextView) convertView.findViewById(R.id.propertylist_TextViewCompanyAddress);
            holder.dateText = (TextView) convertView.findViewById(R.id.propertylist_ItemTextViewDate);
            holder.householderText = (TextView) convertView.findViewById(R.id.propertylist_TextViewOHouseholder);
            holder.manageCompanyText = (TextView) convertView.findViewById(R.id.propertylist_TextViewManagecompany);
            holder.productNameText = (TextView) convertView.findViewById(R.id.propertylist_TextViewProductName);
            holder.statusText = (TextView) convertView.findViewById(R.id.propertylist_TextViewType);
            holder.payButton = (TextView) convertView.findViewById(R.id.propertylist_TextViewPayBt);
            convertView.setTag(holder);
        } else {
            holder = (PropertyViewHolder) convertView.getTag();
        }
        holder.addressText.setText(((PropertyItem) items.get(position)).getAddress());
        holder.amountText.setText(((PropertyItem) items.get(position)).getAmount());
        holder.companyAddressText.setText(((PropertyItem) items.get(position)).getCompanyAddress());
        holder.dateText.setText(((PropertyItem) items.get(position)).getDate());
        holder.householderText.setText(((PropertyItem) items.get(position)).getHouseholder());
        holder.manageCompanyText.setText(((PropertyItem) items.get(position)).getManageCompany());
        holder.productNameText.setText(((PropertyItem) items.get(position)).getProductName());
        // Codes "I" and "P" show 待支付 with the pay button. "S" and "O" show 已支付, and "C" shows 已关闭,
        // both without the button. Any other code, or null, matches no branch, so the label,
        // background and button visibility stay as the recycled row last had them.
        if ("I".equals(((PropertyItem) items.get(position)).getStatus())) {
            holder.statusText.setText("待支付");
            holder.payButton.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.tag1);
        } else if ("S".equals(((PropertyItem) items.get(position)).getStatus())) {
            holder.statusText.setText("已支付");
            holder.payButton.setVisibility(View.GONE);
            holder.statusText.setBackgroundResource(R.drawable.tag2);
        } else if ("O".equals(((PropertyItem) items.get(position)).getStatus())) {
            holder.statusText.setText("已支付");
            holder.payButton.setVisibility(View.GONE);
            holder.statusText.setBackgroundResource(R.drawable.tag2);
        } else if ("P".equals(((PropertyItem) items.get(position)).getStatus())) {
            holder.statusText.setText("待支付");
            holder.payButton.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(R.drawable.tag1);
        } else if ("C".equals(((PropertyItem) items.get(position)).getStatus())) {
            holder.statusText.setText("已关闭");
            holder.payButton.setVisibility(View.GONE);
            holder.statusText.setBackgroundResource(R.drawable.tag2);
        }
        // 缴费 opens this row's bill in the screen that shows the list.
        holder.payButton.setTag(position);
        // The cast throws ClassCastException if the Context does not implement
        // View.OnClickListener.
        holder.payButton.setOnClickListener((View.OnClickListener) context);

        return convertView;
    }

}
