/*
 * Handles the confirm dialog's negative button. It passes the dialogCode stored by the latest
 * showConfirmDialog to callback.onCancel when a callback is set, then dismisses the dialog.
 */
package com.syvivex.account;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final BaseFragment fragment;

    NegativeClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null)
            fragment.callback.onCancel(fragment.dialogCode);
        dialog.dismiss();
    }
}
