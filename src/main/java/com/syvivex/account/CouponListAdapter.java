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
	final MarketingFragment fragment;

	CouponListAdapter(MarketingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(fragment);
			convertView = View.inflate(fragment.getActivity(), R.layout.allticketslist_item, null);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.allticketslistitem_bg);
			holder.personText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_zhekou);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_ticketsname);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_amountlogoText);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_amountText);
			holder.descText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_limitdate);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_ticketcontent);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.allticketslistitem_dot1);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.allticketslistitem_dot2);
			holder.reasonText = (TextView) convertView
					.findViewById(R.id.allticketslistitem_instru);
			holder.typeText = (TextView) convertView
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
				if (Double.valueOf(fragment.couponList.get(position).get("faceValue")
						.toString()) >= 100) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_r);
					holder.dateText.setTextColor(Color.parseColor("#333333"));
					holder.timeText.setTextColor(Color.parseColor("#ff7274"));
					holder.statusText.setTextColor(Color.parseColor("#ff7274"));
					holder.personText.setTextColor(Color.parseColor("#ff7274"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_r);
					holder.iconView.setImageResource(R.drawable.dot_r);
				} else if (Double.valueOf(fragment.couponList.get(position)
						.get("faceValue").toString()) >= 10) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_g);
					holder.dateText.setTextColor(Color.parseColor("#333333"));
					holder.timeText.setTextColor(Color.parseColor("#24ce88"));
					holder.statusText.setTextColor(Color.parseColor("#24ce88"));
					holder.personText.setTextColor(Color.parseColor("#24ce88"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_g);
					holder.iconView.setImageResource(R.drawable.dot_g);
				} else if (Double.valueOf(fragment.couponList.get(position)
						.get("faceValue").toString()) >= 0) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.coupon_b);
					holder.dateText.setTextColor(Color.parseColor("#333333"));
					holder.timeText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.statusText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.personText.setTextColor(Color.parseColor("#1fb3ff"));
					holder.descText.setTextColor(Color.parseColor("#949494"));
					holder.contentText.setTextColor(Color.parseColor("#949494"));
					holder.statusIcon.setImageResource(R.drawable.dot_b);
					holder.iconView.setImageResource(R.drawable.dot_b);
				}
				// 其他类型用紫色背景
			} else {
				holder.itemLayout.setBackgroundResource(R.drawable.coupon_p);
				holder.dateText.setTextColor(Color.parseColor("#333333"));
				holder.timeText.setTextColor(Color.parseColor("#a571d9"));
				holder.statusText.setTextColor(Color.parseColor("#a571d9"));
				holder.personText.setTextColor(Color.parseColor("#a571d9"));
				holder.descText.setTextColor(Color.parseColor("#949494"));
				holder.contentText.setTextColor(Color.parseColor("#949494"));
				holder.statusIcon.setImageResource(R.drawable.dot_p);
				holder.iconView.setImageResource(R.drawable.dot_p);
			}
			// 如果“stat”是“O”,已失效,都是灰色
		} else if ("O".equals(fragment.couponList.get(position).get("stat"))) {
			holder.couponText.setVisibility(View.VISIBLE);
			holder.itemLayout.setBackgroundResource(R.drawable.coupon_overdue);
			holder.dateText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.timeText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.statusText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.personText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.descText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.contentText.setTextColor(Color.parseColor("#e0e0e0"));
			holder.statusIcon.setImageResource(R.drawable.dot_gray);
			holder.iconView.setImageResource(R.drawable.dot_gray);
		}

		String dateTime = fragment.couponList.get(position).get("createDate")
				.toString();
		String timeTime = fragment.couponList.get(position).get("createTime").toString();
		String createDate = dateTime.substring(0, 4) + "-"
				+ dateTime.substring(4, 6) + "-" + dateTime.substring(6, 8)
				+ " " + timeTime.substring(0, 2) + ":"
				+ timeTime.substring(2, 4);
		// 内容值设置
		holder.typeText.setText(createDate);
		if(!"I".equals(fragment.couponList.get(position).get("stat"))){
			String getCouponsCnt = fragment.couponList.get(position).get("getCouponsCnt").toString();
			if(getCouponsCnt!=null&&!getCouponsCnt.equals("")){
				holder.couponText.setText("已发送: "+getCouponsCnt+"张");
			}else{
				holder.couponText.setText(" ");
			}
		}
		if (fragment.couponList.get(position).get("merCustName").toString().equals("")
				|| fragment.couponList.get(position).get("merCustName").toString() == null) {
			holder.reasonText.setText("全场通用");
		} else {
			holder.reasonText.setText(fragment.couponList.get(position).get("merCustName")
					.toString());
		}
		holder.dateText.setText(fragment.couponList.get(position).get("couponsName")
				.toString());
		if ("01".equals(fragment.couponList.get(position).get("couponsModus").toString())) {
			holder.timeText.setText("￥");
			holder.timeText.setTextSize(12);
			holder.statusText.setText(fragment.couponList.get(position).get("faceValue")
					.toString());
			holder.statusText.setTextSize(25);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.personText.setVisibility(View.GONE);
		} else if ("02".equals(fragment.couponList.get(position).get("couponsModus")
				.toString())) {
			if (fragment.couponList.get(position).get("faceValue").toString() != null
					&& fragment.couponList.get(position).get("faceValue").toString()
							.contains(".")) {
				String[] faceValue = fragment.couponList.get(position).get("faceValue")
						.toString().split("\\.");
				holder.timeText.setText(faceValue[0]);
				holder.statusText.setText("." + faceValue[1]);
				holder.timeText.setTextSize(25);
				holder.statusText.setTextSize(18);
				holder.statusText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setText(fragment.couponList.get(position)
						.get("faceValue").toString());
				holder.timeText.setTextSize(25);
				holder.statusText.setVisibility(View.GONE);
			}
			holder.personText.setVisibility(View.VISIBLE);
		}
		holder.descText.setText(fragment.couponList.get(position).get("validDate")
				.toString());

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
