package com.syvivex.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class ResponseHandler extends Handler {

    final BaseFragment fragment;

    private WeakReference fragmentRef;

    public ResponseHandler(BaseFragment fragment, BaseFragment activity) {
        this.fragment = fragment;
        fragmentRef = new WeakReference<BaseFragment>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseFragment activity = (BaseFragment) fragmentRef.get();
        if (activity != null) {
            switch (msg.what) {

                case 0:

                    fragment.dismissProgressDialog();
                    activity.onRequestError();
                    fragment.showToast(fragment.appContext, msg.obj + "", 2000);
                    break;
            }
        }
    }

}
