package com.syvivex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.syvivex.callback.ConfirmCallback;
import com.syvivex.utils.PreferenceStore;

/**
 * 所有Activity的基类 <br>
 */

public class BaseActivity extends FragmentActivity implements ConfirmCallback {

    AlertDialog dialog;
    int requestCode;
    private Toast toast;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every destroyed screen resets "OUT" in the "onbackground" store to false.
        PreferenceStore preferenceStore1 = new PreferenceStore(BaseActivity.this, "onbackground");
        preferenceStore1.putBoolean("OUT", false);
    }

    public void showToast(Activity context, String text, int duration) {
        if ((context != null) && (text != null)) {
            if (duration < 2000) duration = 2000;
            if ((context != null) && (text != null)) {
                // One Toast is reused, so a new call replaces the text being shown instead of
                // queuing another toast.
                if (toast == null) {
                    toast = Toast.makeText(context, text, duration);
                } else {
                    toast.setText(text);
                    toast.setDuration(duration);
                }
                toast.show();
            }
        }
    }

    @Override
    public void onCodeReceived(int code) {

    }

    /**
     * 显示提示窗 <br>
     *
     * @param context
     * @param msg
     * @param title
     * @param requestCode
     * @param button
     */
    public void showDialog(Context context, String msg, String title, int requestCode, String button) {

        // Each call overwrites the stored code and dialog.
        this.requestCode = requestCode;
        // The dialog is not cancelable, so only the button closes it. That button always clears
        // the session and opens login.
        dialog = new AlertDialog.Builder(context).setPositiveButton(button, new LoginRedirectClickListener(this))
                .setCancelable(false).setTitle(title).setMessage(msg).show();

    }

    @Override
    public void onErrorReceived(int code) {

    }

}
