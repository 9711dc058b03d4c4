/*
 * Binds the activity's productList, a list of string maps, to rows of a crowdfunding project list.
 * getView inflates a row only when there is no recycled view. It caches the row's children in a
 * MyCrowdfundingViewHolder stored as the view's tag and takes that holder back from the tag on
 * reuse. Each bind sets the title and switches colors, labels and visible sections by whether
 * statDesc equals "持有中". It then formats amounts and the date through the activity's formatAmount
 * and formatDate.
 */
package com.syvivex.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MyCrowdfundingAdapter extends BaseAdapter {
	final MyCrowdfundingActivity activity;
	
	MyCrowdfundingAdapter(MyCrowdfundingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return activity.productList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the product map at that position; the id is the position itself.
		return activity.productList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCrowdfundingViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the lookups run once here and the
		// holder is saved as the tag for later binds.
		if(convertView == null)
		{
			viewHolder = new MyCrowdfundingViewHolder(this);
			convertView = View.inflate(activity, R.layout.activity_mycrowdfunding_project_item2, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnProjectItem);
			viewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.myCrowdfundingRelativeLayoutTop);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnProjectState);
			viewHolder.productNameText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewProductName);
			viewHolder.holdingShareText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewHolding);
			viewHolder.onMoneyText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnMoney);
			viewHolder.totalGainText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewTotalGain);
			viewHolder.nextDateText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewNextDate);
			viewHolder.nextMoneyText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewNextMoney);
			viewHolder.goneLayout = (LinearLayout) convertView.findViewById(R.id.myCrowdfundingLinearLayoutGone);
			viewHolder.onMoneyTitleText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnMoneyTitle);
			viewHolder.totalGainLayout = (LinearLayout) convertView.findViewById(R.id.myCrowdfundingTextViewTotalGainLinear);
			viewHolder.holdingTitleText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewHoldingTitle);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyCrowdfundingViewHolder) convertView.getTag();
		}
		
		// A non-empty batch appends " 第<batch>期" to the product name in both title and name
		// fields. For example, productName "A" with batch "3" shows "A 第3期"; a null or empty batch
		// shows "A".
		String batch = activity.productList.get(position).get("batch");
		if(batch != null && !"".equals(batch))
		{
			viewHolder.titleText.setText(activity.productList.get(position).get("productName")+" 第"+batch+"期");
			viewHolder.productNameText.setText(activity.productList.get(position).get("productName")+" 第"+batch+"期");
		}
		else
		{
			viewHolder.titleText.setText(activity.productList.get(position).get("productName"));
			viewHolder.productNameText.setText(activity.productList.get(position).get("productName"));
		}
		// The literal is compared first, so a missing statDesc takes the else branch instead of
		// throwing. The holding case uses an orange title, holding labels, shows goneLayout and
		// hides the total-gain section.
		if("持有中".equals(activity.productList.get(position).get("statDesc")))
		{
			viewHolder.titleText.setTextColor(Color.parseColor("#f76c4d"));
			viewHolder.topLayout.setBackgroundResource(R.drawable.icon_tab_top);
			// Padding is reset after the background change because a background drawable can
			// supply its own padding to the view.
			viewHolder.topLayout.setPadding(0, 0, 0, 0);
			viewHolder.onMoneyTitleText.setText("持有金额（元）");
			viewHolder.holdingTitleText.setText("持有份额（份）");
			viewHolder.goneLayout.setVisibility(View.VISIBLE);
			viewHolder.totalGainLayout.setVisibility(View.GONE);
		}
		else
		{
			// Any other status uses a grey title and investment labels, hides goneLayout and shows
			// total gain. Since rows are reused, each branch sets every attribute the other branch
			// changes.
			viewHolder.titleText.setTextColor(Color.parseColor("#888888"));
			viewHolder.topLayout.setBackgroundResource(R.drawable.icon_tab_top_black);
			viewHolder.topLayout.setPadding(0, 0, 0, 0);
			viewHolder.goneLayout.setVisibility(View.GONE);
			viewHolder.onMoneyTitleText.setText("投资金额（元）");
			viewHolder.holdingTitleText.setText("投资份额（份）");
			viewHolder.totalGainLayout.setVisibility(View.VISIBLE);
		}
		// Value fields are filled on every bind regardless of status, including those inside
		// whichever section is hidden.
		viewHolder.holdingShareText.setText(activity.formatAmount(activity.productList.get(position).get("productShare")));
		viewHolder.onMoneyText.setText(activity.formatAmount(activity.productList.get(position).get("productAmt")));
		viewHolder.totalGainText.setText(activity.formatAmount(activity.productList.get(position).get("prodProfit")));
		viewHolder.nextDateText.setText(activity.formatDate(activity.productList.get(position).get("prodCurrenDate")));
		viewHolder.nextMoneyText.setText(activity.formatAmount(activity.productList.get(position).get("prodCurrenProfit")));
		viewHolder.stateText.setText(activity.productList.get(position).get("statDesc"));
		return convertView;
	}
}
