/*
 * A dialog in the platform's translucent no-title theme; callers set its content, dismissal on
 * outside touch and window size.
 */
package com.syvivex.view;

import android.app.Dialog;
import android.content.Context;

/** The full-screen red packet dialog: no title, transparent, content added by the caller. */
public class RedPacketDialog extends Dialog {

	public RedPacketDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	/** Whether a touch outside the content closes the dialog. */
	public void setAutoDismiss(boolean autoDismiss) {
		setCanceledOnTouchOutside(autoDismiss);
	}

	public void setWindowSize(int width, int height) {
		// Takes sizes in pixels or the LayoutParams constants MATCH_PARENT and WRAP_CONTENT.
		getWindow().setLayout(width, height);
	}
}
