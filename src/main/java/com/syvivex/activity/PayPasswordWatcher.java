/*
 * Base for password-box listeners. The type parameter lets subclasses such as PayPasswordListener
 * read their own activity's fields without a cast. A null text is ignored. The dialog is closed
 * before onPassword runs, so a submit starts with the box already gone.
 */
package com.syvivex.activity;

import com.syvivex.utils.InputWatcher;

/**
 * 支付密码框的输入监听：输入满 6 位时关闭对话框，再把输入交给 onPassword（此后每次变化都会再交一次） <br>
 */
public abstract class PayPasswordWatcher<A extends BaseActivity> extends InputWatcher {

	protected final A activity;

	protected PayPasswordWatcher(A activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() >= 6) {
			activity.dismissDialog();
			onPassword(s.toString());
		}
	}

	protected abstract void onPassword(String password);
}
