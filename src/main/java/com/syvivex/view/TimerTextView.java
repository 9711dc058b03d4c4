/*
 * Counts a day, hour, minute and second time down in the view's text. setTimes loads the four
 * parts, and setState picks the end text. run() shows the current time and reposts itself on the
 * view's message queue once a second until the total reaches zero. A caller starts the chain by
 * calling run() once after setTimes, and detaching the view drops the pending tick.
 */
package com.syvivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown shown as "d天hh时mm分ss秒". run() shows the time left and ticks once a second until
 * zero; the state ("S" selling, "I" not yet open) picks the text shown at the end.
 */
public class TimerTextView extends TextView implements Runnable {
	private long day, hour, minute, second;
	private boolean running;
	private boolean finished;
	private String state = "S";

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTimes(long day, long hour, long minute, long second) {
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		finished = false;
	}

	public boolean isRunning() {
		return running;
	}

	protected boolean hasFinished() {
		return finished;
	}

	@Override
	public void run() {
		// Drops any pending tick first, so calling run() while already counting keeps a single
		// chain of posts rather than two.
		removeCallbacks(this);
		// Total seconds left; for example, 1 day, 2 h, 30 min and 0 s gives ((24 + 2) * 60 + 30) *
		// 60 = 95400.
		long left = ((day * 24 + hour) * 60 + minute) * 60 + second;
		if (left <= 0) {
			running = false;
			finished = true;
			setText("I".equals(state) ? "已开始" : "已结束");
			return;
		}
		running = true;
		setText(String.format("%d天%02d时%02d分%02d秒", day, hour, minute, second));
		// The current time is shown before the step, and the parts are then rebuilt from one
		// second less: 95399 becomes 1 day, 02:29:59 for the next tick.
		left--;
		day = left / 86400;
		hour = left / 3600 % 24;
		minute = left / 60 % 60;
		second = left % 60;
		postDelayed(this, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
		running = false;
	}
}
