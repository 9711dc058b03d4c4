/*
 * Placeholder insurance screen. onCreate shows an alert dialog with custom content and schedules
 * DismissDialogTask on a new Timer for 2000 ms, passing it both the dialog and the timer; the back
 * button finishes.
 */
package com.syvivex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;

/**
 * 保险：敬请期待，提示框两秒后自动关闭 <br>
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_text);
		((TextView) findViewById(R.id.titleText)).setText("保险");
		findViewById(R.id.titleBack).setOnClickListener(this);
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// show comes before these calls because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(R.layout.dialog_expect);
		Timer timer = new Timer();
		timer.schedule(new DismissDialogTask(this, dialog, timer), 2000);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
