/*
 * Runs the 60-second resend-code countdown. The resend view is made unclickable first, and the
 * background loop then publishes 60 down to 1, one second apart. Each update is passed to the
 * activity as a code-1 message with text like "45秒后重发". At the end the view is clickable again and
 * reads 重发验证码.
 */
package com.syvivex.activity;

import android.os.AsyncTask;

/**
 * 重发验证码 <br>
 */

class ResendCodeCountdownTask extends AsyncTask<Void, Integer, Void> {

    private final ForgetPasswordActivity activity;

    ResendCodeCountdownTask(ForgetPasswordActivity a) {
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        activity.resendCodeView.setClickable(false);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 60; i > 0; i--) {
            publishProgress(i);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the countdown loop early instead of going on to the next
                // second.
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        final int seconds = values[0];
        String text = seconds + "秒后重发";
        activity.sendHandlerMessage(1, text);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.resendCodeView.setClickable(true);
        activity.resendCodeView.setText("重发验证码");
        super.onPostExecute(result);
    }
}
