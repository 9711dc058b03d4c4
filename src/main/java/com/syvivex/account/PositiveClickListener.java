/*
 * Handles the confirm dialog's positive button. It passes the dialogCode of the latest
 * showConfirmDialog to callback.onConfirm when a callback is set, then dismisses the dialog.
 */
package com.syvivex.account;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final BaseFragment fragment;

    PositiveClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 回调方法
        if (fragment.callback != null)
            fragment.callback.onConfirm(fragment.dialogCode);
        dialog.dismiss();
    }
}
