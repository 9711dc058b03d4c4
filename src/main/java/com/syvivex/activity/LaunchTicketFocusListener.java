/*
 * Puts the condition area of LaunchTicketActivity into its chosen state when the condition field
 * gains focus, and also overwrites startAmount.
 */
package com.syvivex.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvivex.R;

// 条件输入框获得焦点时选中条件区域并取消“无条件”勾选
class LaunchTicketFocusListener
	implements View.OnFocusChangeListener
{

	final LaunchTicketActivity activity;
	private final Drawable drawable;

	LaunchTicketFocusListener(LaunchTicketActivity launchticketactivity, Drawable drawable)
	{
		activity = launchticketactivity;
		this.drawable = drawable;
	}

	public void onFocusChange(View view, boolean hasFocus)
	{
		// Losing focus changes nothing, so the chosen state stays until other code resets it.
		if(hasFocus)
		{
			activity.conditionLayout.setBackgroundDrawable(drawable);
			activity.cornerImage.setVisibility(View.VISIBLE);
			activity.startAmount = "qwer";
			activity.noConditionChecked = false;
			activity.noPotionCheck.setImageResource(R.drawable.creditcard_check_bg);
		}
	}
}
