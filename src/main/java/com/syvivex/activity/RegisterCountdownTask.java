/*
 * Runs a 60-second resend countdown for the registration send-code button. onPreExecute makes the
 * button unclickable, and the background loop publishes 60 down to 1, one second apart. Each value
 * is passed to RegisterActivity.showMessage with code 1. onPostExecute makes the button clickable
 * again and sets the resend text.
 */
package com.syvivex.activity;

import android.os.AsyncTask;

import com.syvivex.utils.DebugLog;

class RegisterCountdownTask extends AsyncTask<Void, Integer, Void> {

	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		int count = 60;
		// Publishes before decrementing, so the values shown run from 60 to 1 and 0 is never
		// published; an interrupt breaks out of the loop early.
		while (count > 0) {
			DebugLog.log(">>>>>>>>>>>>>>>>>>>>:"+count);
			publishProgress(count);
			--count;
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// 恢复验证码按钮状态
		activity.sendCodeButton.setClickable(true);
		activity.sendCodeButton.setText("重发验证码");
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// 锁定验证码按钮
		activity.sendCodeButton.setClickable(false);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int seconds = values[0];
		// 刷新验证码按钮显示
		String text = seconds + "秒后重发";
		DebugLog.log(
				">>>>>>>>>>>>>>>>>>>>:"+text);
		// Passed with code 1 to RegisterActivity.showMessage rather than set on the button here.
		RegisterActivity.showMessage(activity,1, text);
		super.onProgressUpdate(values);
	}

}
