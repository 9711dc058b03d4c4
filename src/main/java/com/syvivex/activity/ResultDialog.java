/*
 * A plain Dialog built on the given context.
 */
package com.syvivex.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 付款结果页的提示框
 */
class ResultDialog extends Dialog {

	ResultDialog(Context context, View.OnClickListener listener) {
		super(context);
	}
}
