/*
 * Puts the condition area of LaunchTicketActivity into its chosen state, using the drawable passed
 * in, as soon as the condition field holds text.
 */
package com.syvivex.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syvivex.R;

// 条件输入框有内容时选中条件区域并取消“无条件”勾选
class LaunchTicketCardTextWatcher
	implements TextWatcher
{

	final LaunchTicketActivity activity;
	private final Drawable drawable;

	LaunchTicketCardTextWatcher(LaunchTicketActivity launchticketactivity, Drawable drawable)
	{
		activity = launchticketactivity;
		this.drawable = drawable;
	}

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Only non-empty text acts, so deleting all the text leaves the area chosen and
		// noConditionChecked false. Unlike the click and focus listeners, this leaves startAmount
		// alone.
		if(s != null && s.length() >= 1)
		{
			activity.noPotionCheck.setImageResource(R.drawable.creditcard_check_bg);
			activity.conditionLayout.setBackgroundDrawable(drawable);
			activity.cornerImage.setVisibility(View.VISIBLE);
			activity.noConditionChecked = false;
		}
	}
}
