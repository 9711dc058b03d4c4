package com.syvivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter over the marketing activity logs (maps from querySellActivity): date and time,
 * status icon and text, content, and the refuse reason or the number of people reached.
 */
public class ActivityLogAdapter extends BaseAdapter {
	private Context context;

	private List items;

	public ActivityLogAdapter(Context context, List items) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_log_item, null);
		}
		Map item = (Map) items.get(position);
		String date = (String) item.get("actDate");
		String time = (String) item.get("actTime");
		((TextView) convertView.findViewById(R.id.activityLog_date)).setText(date.substring(0, 4) + "-"
				+ date.substring(4, 6) + "-" + date.substring(6, 8) + " " + time.substring(0, 2) + ":"
				+ time.substring(2, 4));
		((TextView) convertView.findViewById(R.id.activityLog_stat)).setText((String) item.get("statDesc"));
		((TextView) convertView.findViewById(R.id.activityLog_content)).setText((String) item.get("activityContent"));
		ImageView statIcon = (ImageView) convertView.findViewById(R.id.activityLog_statIcon);
		TextView detailText = (TextView) convertView.findViewById(R.id.activityLog_detail);
		if ("F".equals(item.get("stat"))) {// 审核未通过
			statIcon.setImageResource(R.drawable.marking_status_purple);
			detailText.setText("拒绝原因：" + item.get("refuseReason"));
		} else if ("S".equals(item.get("stat"))) {// 发送成功
			statIcon.setImageResource(R.drawable.marking_status_gray);
			detailText.setText("成功发送：" + item.get("personDesc") + "人");
		} else {// 等待发送
			statIcon.setImageResource(R.drawable.marking_status_blue);
			detailText.setText("");
		}
		return convertView;
	}

}
