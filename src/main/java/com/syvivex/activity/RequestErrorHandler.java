/*
 * Handles request-failure messages for any BaseActivity and ignores every code but what 0. The
 * progress dialog is closed first. Then the activity's onRequestError hook runs, so screens such
 * as PropertyListActivity can end their list refresh. Finally the message text is shown in a
 * toast.
 */
package com.syvivex.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 请求失败（what=0, obj=错误信息）：关闭进度框，调用 onRequestError()，提示错误 <br>
 */
@SuppressLint("HandlerLeak")
class RequestErrorHandler extends Handler {

    final BaseActivity activity;

    RequestErrorHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.dismissProgressDialog();
                activity.onRequestError();
                // Concatenating with an empty string turns any obj into text for the toast.
                activity.showToast(activity, msg.obj + "", 2000);
                break;
        }
    }
}
