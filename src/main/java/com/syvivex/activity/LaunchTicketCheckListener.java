/*
 * Turns checkbox changes on LaunchTicketActivity into its age and consumption-type fields. The
 * ck_01 box writes ageInput as "1111" or "", and ck_02 to ck_05 each write one ageScope field as
 * "1" or "0". CheckBox_01 to CheckBox_07 go through selectCheckBoxById and then write consumeType.
 * Every case calls an activity helper as well as storing its own value.
 */
package com.syvivex.activity;

import android.widget.CompoundButton;

import com.syvivex.R;

// 年龄范围与消费类型复选框监听
class LaunchTicketCheckListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final LaunchTicketActivity activity;

	LaunchTicketCheckListener(LaunchTicketActivity launchticketactivity)
	{
		activity = launchticketactivity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		switch(compoundbutton.getId())
		{
		// uncheckAllWhenFirstChecked runs before the value is chosen, whether the box was checked
		// or unchecked.
		case R.id.ck_01:
			activity.uncheckAllWhenFirstChecked();
			if(flag)
			{
				activity.ageInput = "1111";
				break;
			}
			activity.ageInput = "";
			break;
		case R.id.ck_02:
			activity.uncheckFirstBox(flag);
			if(flag)
			{
				activity.ageScopeA = "1";
				break;
			}
			activity.ageScopeA = "0";
			break;
		// Unlike ck_02, ck_04 and ck_05, this case stores ageScopeB before calling
		// uncheckFirstBox.
		case R.id.ck_03:
			if(flag)
			{
				activity.ageScopeB = "1";
			} else
			{
				activity.ageScopeB = "0";
			}
			activity.uncheckFirstBox(flag);
			break;
		case R.id.ck_04:
			activity.uncheckFirstBox(flag);
			if(flag)
			{
				activity.ageScopeC = "1";
				break;
			}
			activity.ageScopeC = "0";
			break;
		case R.id.ck_05:
			activity.uncheckFirstBox(flag);
			if(flag)
			{
				activity.ageScopeD = "1";
				break;
			}
			activity.ageScopeD = "0";
			break;
		// The type code is one less than the box number, so CheckBox_01 gives "0" and CheckBox_07
		// gives "6".
		case R.id.CheckBox_01:
			// The other boxes are unchecked first (each setting ""), then consumeType takes this
			// box's type; unchecking the only checked box sets it to "".
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "0";
				break;
			}
			activity.consumeType = "";
			break;
		case R.id.CheckBox_02:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "1";
				break;
			}
			activity.consumeType = "";
			break;
		case R.id.CheckBox_03:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "2";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_04:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "3";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_05:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "4";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_06:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "5";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_07:
			activity.selectCheckBoxById(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "6";
			} else
			{
				activity.consumeType = "";
			}
			break;
		// Any other id leaves every field unchanged.
		default:
			break;
		}
	}
}
