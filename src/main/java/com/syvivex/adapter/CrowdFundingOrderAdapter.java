/*
 * Lists crowdfunding orders, each a Map of strings, in rows of the
 * activity_mycrowdfunding_order_project_item layout, reusing a CrowdFundingOrderViewHolder stored
 * in the row's tag. Date, status, share, pay type and order number are shown as given, while the
 * amount goes through formatAmount of the hosting activity.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivex.activity.CrowdFundingOrderDetailActivity;
import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

/** 我的众筹订单列表适配器. */

public class CrowdFundingOrderAdapter extends BaseAdapter {
	private List items;
	/**
	 * Must be a CrowdFundingOrderDetailActivity, since getView casts it to call formatAmount; any
	 * other Context throws ClassCastException.
	 */
	private Context context;

	public CrowdFundingOrderAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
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
		CrowdFundingOrderViewHolder holder;
		if (convertView == null) {
			holder = new CrowdFundingOrderViewHolder(this);
			// Inflated with a null parent, so the root element's layout_ attributes are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mycrowdfunding_order_project_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.shareView = (TextView) convertView.findViewById(R.id.share);
			holder.amountView = (TextView) convertView.findViewById(R.id.amount);
			holder.payTypeView = (TextView) convertView.findViewById(R.id.payType);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.orderNo);
			convertView.setTag(holder);
		} else {
			holder = (CrowdFundingOrderViewHolder) convertView.getTag();
		}

		// Values are cast to CharSequence, so each entry must hold strings or null under these
		// keys.
		holder.dateView.setText((CharSequence) ((Map) items.get(position)).get("ordTime"));
		holder.statusView.setText((CharSequence) ((Map) items.get(position)).get("transStatDesc"));
		holder.shareView.setText((CharSequence) ((Map) items.get(position)).get("productShare"));
		// productAmt must be a String or null for this cast, and the row shows whatever
		// formatAmount returns.
		holder.amountView.setText(((CrowdFundingOrderDetailActivity) context).formatAmount((String) ((Map) items.get(position)).get("productAmt")));
		holder.payTypeView.setText((CharSequence) ((Map) items.get(position)).get("payWay"));
		holder.orderNoView.setText((CharSequence) ((Map) items.get(position)).get("ordId"));
		return convertView;
	}
}
