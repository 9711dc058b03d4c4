/*
 * Button listener for a two-button dialog that reports the click back to a BaseActivity. The
 * instance built with positive true calls onConfirm and the other calls onCancel, both passing the
 * activity's current requestCode, and the dialog is dismissed after the callback.
 */
package com.syvivex.activity;

import android.content.DialogInterface;

/**
 * 两个按钮对话框的按钮：第一个回调 onConfirm(code)，第二个回调 onCancel(code) <br>
 */
class DialogButtonListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    private final boolean positive;

    DialogButtonListener(BaseActivity activity, boolean positive) {
        this.activity = activity;
        this.positive = positive;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (positive)
            activity.onConfirm(activity.requestCode);
        else
            activity.onCancel(activity.requestCode);
        dialog.dismiss();
    }
}
