/*
 * Dismisses the given dialog when run and cancels the timer it was built with, so it acts once
 * after being scheduled.
 */
package com.syvivex.activity;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class ShowInstalmentsDismissTask extends TimerTask {

	final ShowInstalmentsActivity activity;
	private final Dialog dialog;
	private final Timer timer;

	ShowInstalmentsDismissTask(ShowInstalmentsActivity activity, Dialog dialog,
			Timer timer) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.timer = timer;
	}

	@Override
	public void run() {
		// Runs on the Timer's own thread, not on the main thread.
		dialog.dismiss();
		// 停止计时器
		timer.cancel();
	}

}
