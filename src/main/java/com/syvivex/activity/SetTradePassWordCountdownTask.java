/*
 * Runs a 60-second resend countdown for the trade-password send-code view. onPreExecute makes the
 * view unclickable, and each second a value from 60 down to 1 is passed to the activity's
 * postMessage with code 1. onPostExecute makes the view clickable again and sets the resend text.
 */
package com.syvivex.activity;

import android.os.AsyncTask;

class SetTradePassWordCountdownTask extends AsyncTask<Void, Integer, Void> {

	final SetTradePassWordActivity activity;

	SetTradePassWordCountdownTask(SetTradePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		int count = 60;
		// Publishing happens before the decrement, so 60 is shown first, 1 is shown last and 0 is
		// never published.
		while (count > 0) {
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
		activity.sendCodeTextView.setClickable(true);
		activity.sendCodeTextView.setText("重发验证码");
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// 锁定验证码按钮
		activity.sendCodeTextView.setClickable(false);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int seconds = values[0];
		// 刷新验证码按钮显示
		String text = seconds + "秒后重发";
		// Sent as code 1 through the activity rather than set here; SetTradePassWordHandler case 1
		// writes such text onto sendCodeTextView.
		activity.postMessage(1, text);
		super.onProgressUpdate(values);
	}

}
