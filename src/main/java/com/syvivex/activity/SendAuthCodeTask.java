/*
 * Countdown before the verification code can be resent on AddBankCardActivity. The send button is
 * made unclickable before the task starts, and doInBackground counts down from 60 to 1 with a
 * one-second sleep after each step. Each step's number is shown as resend text through the
 * activity's postMessage. When the count ends, the button is clickable again and labelled for
 * resending.
 */
package com.syvivex.activity;

import android.os.AsyncTask;

/**
 * 添加银行卡：验证码重发倒计时
 */
class SendAuthCodeTask extends AsyncTask<Void, Integer, Void> {

	final AddBankCardActivity activity;

	SendAuthCodeTask(AddBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// 锁定发送按钮
		activity.sendCodeText.setClickable(false);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Publishes 60, 59 and so on down to 1, so the button unlocks about 60 seconds after the
		// task starts.
		for (int i = 60; i > 0; i--) {
			publishProgress(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends the count early, and the method still returns normally.
				break;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread; the text reaches the activity as message 1.
		activity.postMessage(1, values[0] + "秒后重发");
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// 恢复发送按钮
		activity.sendCodeText.setClickable(true);
		activity.sendCodeText.setText("重发验证码");
		super.onPostExecute(result);
	}
}
