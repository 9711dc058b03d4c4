/*
 * Binds one marketing activity log map per row through AbstractItemAdapter's holder. It formats
 * each row's date and time and picks the status icon and detail line from stat.
 */
package com.syvivex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.activity.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter over the marketing activity logs (maps from querySellActivity): date and time,
 * status icon and text, content, and the refuse reason or the number of people reached.
 */
public class ActivityLogAdapter extends AbstractItemAdapter {

	public ActivityLogAdapter(Context context, List items) {
		super(context, items, R.layout.activity_log_item);
	}

	@Override
	public void bindHolder(ViewHolder holder, Object row) {
		Map item = (Map) row;
		String date = (String) item.get("actDate");
		String time = (String) item.get("actTime");
		// actDate needs at least 8 characters and actTime at least 4, or substring throws.
		// Characters 0-3, 4-5 and 6-7 are joined by hyphens, then time characters 0-1 and 2-3 by a
		// colon.
		holder.setText(R.id.activityLog_date, date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
				+ date.substring(6, 8) + " " + time.substring(0, 2) + ":" + time.substring(2, 4));
		holder.setText(R.id.activityLog_stat, (String) item.get("statDesc"));
		holder.setText(R.id.activityLog_content, (String) item.get("activityContent"));
		ImageView statIcon = (ImageView) holder.findView(R.id.activityLog_statIcon);
		TextView detailText = (TextView) holder.findView(R.id.activityLog_detail);
		if ("F".equals(item.get("stat"))) {// 审核未通过
			statIcon.setImageResource(R.drawable.marking_status_purple);
			detailText.setText("拒绝原因：" + item.get("refuseReason"));
		} else if ("S".equals(item.get("stat"))) {// 发送成功
			statIcon.setImageResource(R.drawable.marking_status_gray);
			detailText.setText("成功发送：" + item.get("personDesc") + "人");
		} else {// 等待发送
			statIcon.setImageResource(R.drawable.marking_status_blue);
			// Set to empty rather than left alone, so whatever text the view held before is
			// replaced.
			detailText.setText("");
		}
	}
}
