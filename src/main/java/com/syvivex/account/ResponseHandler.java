/*
 * A Handler that reacts only to message 0. It closes the progress dialog, lets the target run
 * onRequestError, and shows msg.obj as toast text, where a null obj appears as "null". Once the
 * weakly held target is gone, every message is ignored.
 */
package com.syvivex.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class ResponseHandler extends Handler {

    final BaseFragment fragment;

    private WeakReference fragmentRef;

    public ResponseHandler(BaseFragment fragment, BaseFragment target) {
        this.fragment = fragment;
        fragmentRef = new WeakReference<BaseFragment>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseFragment target = (BaseFragment) fragmentRef.get();
        if (target != null) {
            switch (msg.what) {

                case 0:

                    fragment.dismissProgressDialog();
                    target.onRequestError();
                    fragment.showToast(fragment.appContext, msg.obj + "", 2000);
                    break;
            }
        }
    }

}
