/*
 * Passes each camera auto-focus result to the handler given to setHandler, as a delayed message
 * whose object is the success flag. Each registration serves one callback only.
 */
package com.syvivex.swipcodewithcamera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 自动聚焦回调
 * 
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
  
  private static final String TAG = AutoFocusCallback.class.getSimpleName();

  private Handler handler;
  private int message;

  void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
    this.handler = autoFocusHandler;
    this.message = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
      if (handler != null) {
      Message msg = handler.obtainMessage(message, Boolean.valueOf(success));
      // Deliver the focus result to the handler after 1500 milliseconds.
        handler.sendMessageDelayed(msg, 1500L);
        // Clearing the handler means a later callback without a new setHandler call is only
        // logged.
        handler = null;
      } else {
        Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }

  }

}
