/*
 * Applies messages to the forgot-password screen on the handler's thread. A message with what 1
 * carries display text in obj, which becomes the resend-code view's label; any other code is
 * ignored.
 */
package com.syvivex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 改变UI <br>
 */

class ForgetPasswordMessageHandler extends Handler {

    private final ForgetPasswordActivity activity;

    /**
     * @param activity
     */
    ForgetPasswordMessageHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj.toString() != null) {
                    activity.resendCodeView.setText(msg.obj.toString());
                }
                break;
        }
    }
}
