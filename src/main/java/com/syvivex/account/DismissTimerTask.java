/*
 * Timer task that closes a loading dialog and then cancels its own timer, so no later run follows.
 */
package com.syvivex.account;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时关闭加载对话框
 */
class DismissTimerTask extends TimerTask {
	final HomeFragment2 owner;
	private final Dialog dialog;
	private final Timer timer;

	DismissTimerTask(HomeFragment2 fragment, Dialog dialog, Timer timer) {
		owner = fragment;
		this.dialog = dialog;
		this.timer = timer;
	}

	@Override
	public void run() {
		dialog.dismiss();
		timer.cancel();
	}
}
