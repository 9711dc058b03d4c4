/*
 * Timer task that posts message 1 to the activity's handler while refreshRunning is set;
 * PayHandler turns that message into a new transaction code. Once the flag clears, later ticks do
 * nothing.
 */
package com.syvivex.activity;

import java.util.TimerTask;

/**
 * 定时刷新付款码
 */
class RefreshTask extends TimerTask {

	private final BarCodePayActivity activity;

	RefreshTask(BarCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// run() executes on the Timer thread, so the request is handed to the activity's handler.
		if (activity.refreshRunning) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
