/*
 * Renders bill rows from activity.billList, showing the billing period, fee type and amount text,
 * plus a status tag derived from billStat. Each call inflates a fresh row.
 * MyPropertyDetailsItemClickListener reads the same list when a row is tapped.
 */
package com.syvivex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class MyPropertyDetailsAdapter extends BaseAdapter {
	final MyPropertyDetailsActivity activity;
	
	MyPropertyDetailsAdapter(MyPropertyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return activity.billList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = View.inflate(activity,
				R.layout.activity_myproperty_detail_item, null);
		TextView dateText = (TextView) view
				.findViewById(R.id.myPropertyDetailItemTextViewDate);
		TextView feeText = (TextView) view
				.findViewById(R.id.myPropertyDetailItemTextViewFee);
		TextView numText = (TextView) view
				.findViewById(R.id.myPropertyDetailItemTextViewNum);
		LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.myPropertyDetailLinearLayoutType);
		TextView typeText = (TextView) view.findViewById(R.id.myPropertyDetailTextViewType);
		dateText.setText(activity.billList.get(position).get("billScope"));
		feeText.setText(activity.billList.get(position).get("feeTypeDesc"));
		numText.setText(activity.billList.get(position).get("billAmtDesc"));
		// The "未支付" default covers every billStat other than S, O and C, including null, because
		// each comparison starts from the literal. S or O becomes "已支付" and C becomes "已关闭".
		String state = "未支付";
		String billStat = activity.billList.get(position).get("billStat");
		if("S".equals(billStat) || "O".equals(billStat))
		{
			state = "已支付";
		}
		else if("C".equals(billStat))
		{
			state = "已关闭";
		}
		typeText.setText(state);
		// Unpaid and closed bills share the tag1 background; only paid bills get tag2.
		if("未支付".equals(state) || "已关闭".equals(state))
		{
			typeLayout.setBackgroundResource(R.drawable.tag1);
		}
		else
		{
			typeLayout.setBackgroundResource(R.drawable.tag2);
		}
		return view;
	}
}
