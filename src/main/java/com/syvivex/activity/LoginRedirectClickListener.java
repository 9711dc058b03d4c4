/*
 * Serves as the button of BaseActivity.showDialog. It closes the dialog, clears the user session,
 * opens the login screen with CLEAR_TOP and SINGLE_TOP, and finishes the current screen. The
 * session is emptied before login starts.
 */
package com.syvivex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvivex.session.UserSession;

/**
 * 登录重定向 <br>
 */

class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    /**
     * @param activity
     */
    LoginRedirectClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        UserSession.getInstance().clear();

        final Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, 1);
        activity.finish();
    }
}
