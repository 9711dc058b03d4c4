/*
 * Shows invited users from activity.inviteList, each a HashMap of strings, reusing rows through a
 * MyInviteViewHolder kept in the view's tag. Each bind masks the phone number and reformats
 * compact date and time strings. It also substitutes a placeholder name in a distinct color when
 * no name is present.
 */
package com.syvivex.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

class MyInviteAdapter extends BaseAdapter {
	final MyInviteActivity activity;
	
	MyInviteAdapter(MyInviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		
		return activity.inviteList.size();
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
		MyInviteViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new MyInviteViewHolder(this);
			convertView = View.inflate(activity.context, R.layout.activity_my_invite_item, null);
			convertView.setTag(viewHolder);
			viewHolder.telphoneText = (TextView) convertView.findViewById(R.id.myInviteDetailTextViewTelphone);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.myInviteDetailTextViewTime);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.myInviteDetailTextViewName);
		}
		else
		{
			viewHolder = (MyInviteViewHolder) convertView.getTag();
		}
		// Entries are raw HashMaps, so each field is cast to String as it is read.
		HashMap hashMap = (HashMap) activity.inviteList.get(position);
		String telphone = (String) hashMap.get("telphone");
		String name = (String) hashMap.get("name");
		String openDate = (String) hashMap.get("openDate");
		String openTime = (String) hashMap.get("openTime");
		// Only 11-character numbers are masked: the first three and last three characters are
		// kept, and five stars replace the middle five, so "12345678901" shows as "123*****901".
		// Other lengths are shown as they are.
		if(telphone != null && telphone.length() == 11)
		{
			telphone = telphone.substring(0,3)+"*****"+telphone.substring(8,11);
		}
		viewHolder.telphoneText.setText(telphone);
		// An 8-character date becomes YYYY-MM-DD and a 6-character time becomes HH:MM:SS; values
		// of any other length pass through unchanged before being joined with a space.
		if(openDate != null && openDate.length() == 8)
		{
			openDate = openDate.substring(0, 4)+"-"+openDate.substring(4,6)+"-"+openDate.substring(6,8);
		}
		if(openTime != null && openTime.length() == 6)
		{
			openTime = openTime.substring(0, 2)+":"+openTime.substring(2,4)+":"+openTime.substring(4,6);
		}
		// A missing or empty name is replaced by "未实名" in bt_color. The text color is set in both
		// branches so a reused row never keeps the previous entry's color.
		if(name != null && name.length() > 0)
		{
			viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
		}
		else
		{
			name = "未实名";
			viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.bt_color));
		}
		viewHolder.timeText.setText(openDate + " "+ openTime);
		viewHolder.nameText.setText(name);
		return convertView;
	}
}
