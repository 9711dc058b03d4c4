/*
 * Stores the gender choice of LaunchTicketActivity in its genderScope field on each radio change.
 */
package com.syvivex.activity;

import android.widget.RadioGroup;

import com.syvivex.R;

// 性别范围单选监听：全部 "11"，男 "10"，女 "01"
class LaunchTicketGenderListener
	implements android.widget.RadioGroup.OnCheckedChangeListener
{

	final LaunchTicketActivity activity;

	LaunchTicketGenderListener(LaunchTicketActivity launchticketactivity)
	{
		activity = launchticketactivity;
	}

	public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
	{
		switch(checkedId)
		{
		case R.id.rd_all:
			activity.genderScope = "11";
			break;
		case R.id.rd_man:
			activity.genderScope = "10";
			break;
		case R.id.rd_women:
			activity.genderScope = "01";
			break;
		// Any other id, including -1 when the group is cleared, keeps the previous genderScope.
		default:
			break;
		}
	}
}
