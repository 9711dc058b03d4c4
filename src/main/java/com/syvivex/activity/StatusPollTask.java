/*
 * Timer task that posts message 2 to the activity's handler on each run.
 */
package com.syvivex.activity;

import java.util.TimerTask;

/**
 * 定时查询扫码支付结果
 */
class StatusPollTask extends TimerTask {

	private final BarCodePayActivity activity;

	StatusPollTask(BarCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This runs on the timer thread, and the handler moves the work to its own looper;
		// clearing pollRunning silences the task without cancelling it.
		if (activity.pollRunning) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
