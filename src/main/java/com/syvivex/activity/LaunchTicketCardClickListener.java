/*
 * Marks the condition area of LaunchTicketActivity as chosen when it is tapped. It applies the
 * drawable given at construction, shows cornerImage, switches noPotionCheck to creditcard_check_bg
 * and clears noConditionChecked.
 */
package com.syvivex.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvivex.R;

// 点击条件区域时选中该区域并取消“无条件”勾选
class LaunchTicketCardClickListener
	implements View.OnClickListener
{

	final LaunchTicketActivity activity;
	private final Drawable drawable;

	LaunchTicketCardClickListener(LaunchTicketActivity launchticketactivity, Drawable drawable)
	{
		activity = launchticketactivity;
		this.drawable = drawable;
	}

	public void onClick(View view)
	{
		activity.conditionLayout.setBackgroundDrawable(drawable);
		activity.cornerImage.setVisibility(View.VISIBLE);
		activity.noPotionCheck.setImageResource(R.drawable.creditcard_check_bg);
		activity.noConditionChecked = false;
		// startAmount is overwritten on every tap, as LaunchTicketFocusListener also does.
		activity.startAmount = "qwer";
	}
}
