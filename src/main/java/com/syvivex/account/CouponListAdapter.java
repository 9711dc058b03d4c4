/*
 * Binds each coupon record in the owning fragment's couponList to a row of the list. getView
 * inflates the row layout only when there is no recycled view, and keeps the row's child views in
 * a ViewHolder stored as the view tag. It then restyles the row from the record's stat,
 * couponsModus and faceValue and fills the texts from the record's other fields. The adapter keeps
 * no copy of the data: the count and the items are read from the fragment's list on every call.
 */
package com.syvivex.account;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.activity.R;

/**
 * 优惠卷列表adapter
 *
 */

class CouponListAdapter extends BaseAdapter {
	/**
	 * Supplies both the data list and, through getActivity(), the context used to inflate rows, so
	 * the fragment must be attached whenever getView runs.
	 */
	final MarketingFragment fragment;

	CouponListAdapter(MarketingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Read on every call, so the row count follows whatever couponList holds at that moment.
		return fragment.couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new holder and row are made only when the ListView has no recycled view to hand over.
		// Otherwise the cached holder is reused and the row still shows an earlier record, which
		// is why every view below is restyled and refilled on each call.
		if (convertView == null) {
			holder = new ViewHolder(fragment);
			convertView = View.inflate(fragment.getActivity(), R.layout.allticketslist_item, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.allticketslistitem_bg);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_zhekou);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_ticketsname);
			holder.amountLogoText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_amountlogoText);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_amountText);
			holder.descText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_limitdate);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_ticketcontent);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.allticketslistitem_dot1);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.allticketslistitem_dot2);
			holder.scopeText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_instru);
			holder.createDateText = (TextView) convertView
					.findViewById(R.id.tv_createDate);
			holder.couponText = (TextView) convertView
					.findViewById(R.id.tv_getCouponsCnt);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 响应背景以及颜色
		if ("S".equals(fragment.couponList.get(position).get("stat"))
				|| "I".equals(fragment.couponList.get(position).get("stat"))) {
			if ("S".equals(fragment.couponList.get(position).get("stat"))) {
				holder.couponText.setVisibility(View.VISIBLE);
			} else if("I".equals(fragment.couponList.get(position).get("stat"))){
				holder.couponText.setVisibility(View.GONE);
			}
			// 若果优惠卷类型是减钱,根据减少的面值判断颜色选择
			if ("01".equals(fragment.couponList.get(position).get("couponsModus")
					.toString())) {
				// The colour tier comes from faceValue parsed as a double, and the checks run
				// top-down. For example, 150 takes coupon_r, 25 takes coupon_g and 5 takes
				// coupon_b. faceValue must parse as a number, or Double.valueOf throws
				// NumberFormatException.
				if (Double.valueOf(fragment.couponList.get(position).get("faceValue")
						.toString()) >= 100) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_r);
					holder.nameText.setTextColor(Color.parseColor("#333333"));
					holder.amountLogoText.setTextColor(Color.parseColor("#ff7274"));
					holder.amountText.setTextColor(Color.parseColor("#ff7274"));
					holder.discountText.setTextColor(Color.parseColor("#ff7274"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_r);
					holder.iconView.setImageResource(R.drawable.dot_r);
				} else if (Double.valueOf(fragment.couponList.get(position)
						.get("faceValue").toString()) >= 10) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_g);
					holder.nameText.setTextColor(Color.parseColor("#333333"));
					holder.amountLogoText.setTextColor(Color.parseColor("#24ce88"));
					holder.amountText.setTextColor(Color.parseColor("#24ce88"));
					holder.discountText.setTextColor(Color.parseColor("#24ce88"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_g);
					holder.iconView.setImageResource(R.drawable.dot_g);
				} else if (Double.valueOf(fragment.couponList.get(position)
						.get("faceValue").toString()) >= 0) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_b);
					holder.nameText.setTextColor(Color.parseColor("#333333"));
					holder.amountLogoText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.amountText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.discountText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_b);
					holder.iconView.setImageResource(R.drawable.dot_b);
				}
				// 其他类型用紫色背景
			} else {
				// Any couponsModus other than 01 gets the coupon_p set of background, colours and
				// dots, whatever its face value.
				holder.itemLayout.setBackgroundResource(R.drawable.coupon_p);
				holder.nameText.setTextColor(Color.parseColor("#333333"));
				holder.amountLogoText.setTextColor(Color.parseColor("#a571d9"));
				holder.amountText.setTextColor(Color.parseColor("#a571d9"));
				holder.discountText.setTextColor(Color.parseColor("#a571d9"));
				holder.descText.setTextColor(Color.parseColor("#949494"));
				holder.contentText.setTextColor(Color.parseColor("#949494"));
				holder.statusIcon.setImageResource(R.drawable.dot_p);
				holder.iconView.setImageResource(R.drawable.dot_p);
			}
			// 如果“stat”是“O”,已失效,都是灰色
		} else if ("O".equals(fragment.couponList.get(position).get("stat"))) {
			// Overdue rows always show the count text and grey out every text and both dots.
			holder.couponText.setVisibility(View.VISIBLE);
			holder.itemLayout.setBackgroundResource(R.drawable.coupon_overdue);
			holder.nameText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.amountLogoText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.amountText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.discountText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.descText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.contentText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.statusIcon.setImageResource(R.drawable.dot_gray);
			holder.iconView.setImageResource(R.drawable.dot_gray);
		}

		// createDate and createTime are expected as digit strings in yyyyMMdd and HHmm form, at
		// least eight and four characters long. They are sliced into yyyy-MM-dd HH:mm, and shorter
		// values make substring throw.
		String dateTime = fragment.couponList.get(position).get("createDate")
				.toString();
		String timeTime = fragment.couponList.get(position).get("createTime").toString();
		String createDate = dateTime.substring(0, 4) + "-"
				+ dateTime.substring(4, 6) + "-" + dateTime.substring(6, 8)
				+ " " + timeTime.substring(0, 2) + ":"
				+ timeTime.substring(2, 4);
		// 内容值设置
		holder.createDateText.setText(createDate);
		// The count text is filled for every row except I, matching the visibility chosen above.
		// Every record that reaches this line therefore needs a getCouponsCnt value.
		if(!"I".equals(fragment.couponList.get(position).get("stat"))){
			String getCouponsCnt = fragment.couponList.get(position).get("getCouponsCnt").toString();
			// An empty count shows a single space rather than the issued-count label.
			if(getCouponsCnt!=null&&!getCouponsCnt.equals("")){
				holder.couponText.setText("已发送: "+getCouponsCnt+"张");
			}else{
				holder.couponText.setText(" ");
			}
		}
		// An empty merCustName shows the store-wide text in place of a merchant name.
		if (fragment.couponList.get(position).get("merCustName").toString().equals("")
				|| fragment.couponList.get(position).get("merCustName").toString() == null) {
			holder.scopeText.setText("全场通用");
		} else {
			holder.scopeText.setText(fragment.couponList.get(position).get("merCustName")
					.toString());
		}
		holder.nameText.setText(fragment.couponList.get(position).get("couponsName")
				.toString());
		// Type 01 puts the currency sign in the small logo view and the value in the large amount
		// view, and hides the discount view.
		if ("01".equals(fragment.couponList.get(position).get("couponsModus").toString())) {
			holder.amountLogoText.setText("￥");
			holder.amountLogoText.setTextSize(12);
			holder.amountText.setText(fragment.couponList.get(position).get("faceValue")
					.toString());
			holder.amountText.setTextSize(25);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.discountText.setVisibility(View.GONE);
		} else if ("02".equals(fragment.couponList.get(position).get("couponsModus")
				.toString())) {
			// Type 02 splits the value at the dot across the logo and amount views. For example,
			// 8.5 shows 8 at size 25 and .5 at size 18. A value without a dot shows whole in the
			// logo view, and the amount view is hidden.
			if (fragment.couponList.get(position).get("faceValue").toString() != null
					&& fragment.couponList.get(position).get("faceValue").toString()
							.contains(".")) {
				String[] faceValue = fragment.couponList.get(position).get("faceValue")
						.toString().split("\\.");
				holder.amountLogoText.setText(faceValue[0]);
				holder.amountText.setText("." + faceValue[1]);
				holder.amountLogoText.setTextSize(25);
				holder.amountText.setTextSize(18);
				holder.amountText.setVisibility(View.VISIBLE);
			} else {
				holder.amountLogoText.setText(fragment.couponList.get(position)
						.get("faceValue").toString());
				holder.amountLogoText.setTextSize(25);
				holder.amountText.setVisibility(View.GONE);
			}
			holder.discountText.setVisibility(View.VISIBLE);
		}
		holder.descText.setText(fragment.couponList.get(position).get("validDate")
				.toString());

		// useCond controls both the content text and its dot icon: both show when it has text, and
		// both hide when it is null or empty.
		if (fragment.couponList.get(position).get("useCond") != null
				&& fragment.couponList.get(position).get("useCond").toString().length() > 0) {
			holder.contentText.setText(fragment.couponList.get(position).get("useCond")
					.toString());
			holder.contentText.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.contentText.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
