/*
 * Adds no behaviour of its own: it sets the TimerTextView state "I" in the constructor and
 * forwards isFinished and setCountdown to hasFinished and setTimes.
 */
package com.syvivex.view;

import android.content.Context;
import android.util.AttributeSet;

/** The red packet list's countdown to the start of grabbing: a TimerTextView read through its own names. */
public class RedPacketsTimerTextView extends TimerTextView {

	public RedPacketsTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setState("I");
	}

	public boolean isFinished() {
		return hasFinished();
	}

	public void setCountdown(long day, long hour, long minute, long second) {
		setTimes(day, hour, minute, second);
	}
}
