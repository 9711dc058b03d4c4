/*
 * Timer task that closes the given dialog and then cancels its timer, so no later scheduled run of
 * that timer happens.
 */
package com.syvivex.activity;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

// 关闭对话框
class DismissDialogTask extends TimerTask {
    final InsuranceActivity activity;
    private final Dialog dialog;

    private final Timer timer;

    DismissDialogTask(InsuranceActivity activity, Dialog dialog, Timer timer) {
        this.activity = activity;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        dialog.dismiss();
        timer.cancel();
    }
}
