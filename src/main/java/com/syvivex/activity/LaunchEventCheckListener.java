/*
 * Turns checkbox changes on LaunchEventActivity into its age and consumption-type fields. The
 * ck_01 box writes selectedAgeScope as "1111" or "", and ck_02 to ck_05 each write one ageDigit
 * field as "1" or "0". CheckBox_01 to CheckBox_07 go through setSingleChecked and then write
 * consumeType. Every case calls an activity helper with the box's new state as well as storing its
 * own value.
 */
package com.syvivex.activity;

import android.widget.CompoundButton;

import com.syvivex.R;

// 年龄范围与消费类型复选框监听
class LaunchEventCheckListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final LaunchEventActivity activity;

	LaunchEventCheckListener(LaunchEventActivity launcheventactivity)
	{
		activity = launcheventactivity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		switch(compoundbutton.getId())
		{
		// clearAgeCheckBoxes runs before the value is chosen, whether the box was checked or
		// unchecked.
		case R.id.ck_01:
			activity.clearAgeCheckBoxes();
			if(flag)
			{
				activity.selectedAgeScope = "1111";
				break;
			}
			activity.selectedAgeScope = "";
			break;
		case R.id.ck_02:
			activity.clearAllCheck(flag);
			if(flag)
			{
				activity.ageDigit1 = "1";
				break;
			}
			activity.ageDigit1 = "0";
			break;
		// Unlike ck_02, ck_04 and ck_05, this case stores ageDigit2 before calling clearAllCheck.
		case R.id.ck_03:
			if(flag)
			{
				activity.ageDigit2 = "1";
			} else
			{
				activity.ageDigit2 = "0";
			}
			activity.clearAllCheck(flag);
			break;
		case R.id.ck_04:
			activity.clearAllCheck(flag);
			if(flag)
			{
				activity.ageDigit3 = "1";
				break;
			}
			activity.ageDigit3 = "0";
			break;
		case R.id.ck_05:
			activity.clearAllCheck(flag);
			if(flag)
			{
				activity.ageDigit4 = "1";
				break;
			}
			activity.ageDigit4 = "0";
			break;
		// The type code is one less than the box number, so CheckBox_01 gives "0" and CheckBox_07
		// gives "6".
		case R.id.CheckBox_01:
			// The other boxes are unchecked first (each setting ""), then consumeType takes this
			// box's type; unchecking the only checked box sets it to "".
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "0";
				break;
			}
			activity.consumeType = "";
			break;
		case R.id.CheckBox_02:
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "1";
				break;
			}
			activity.consumeType = "";
			break;
		case R.id.CheckBox_03:
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "2";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_04:
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "3";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_05:
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "4";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_06:
			activity.setSingleChecked(compoundbutton.getId(), flag);
			if(flag)
			{
				activity.consumeType = "5";
			} else
			{
				activity.consumeType = "";
			}
			break;
		case R.id.CheckBox_07:
			activity.setSingleChecked(compoundbutton.getId(), flag);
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
