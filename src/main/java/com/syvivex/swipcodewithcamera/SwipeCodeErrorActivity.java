/*
 * Shows the message from the "respMsg" extra, with an ok button handled by ErrorOkClickListener.
 */
package com.syvivex.swipcodewithcamera;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;

/**
 * 扫码错误提示界面
 * 
 */
public class SwipeCodeErrorActivity extends BaseActivity {

	private TextView descView;
	private TextView okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipcodeerror);
		initViews();
	}
	
	private void initViews(){
		okButton = (TextView) findViewById(R.id.swipcodeerror_okbt);
		descView = (TextView) findViewById(R.id.swipcodeerror_desc);
		// If the starting intent has no "respMsg" extra, the text is null.
		descView.setText(getIntent().getStringExtra("respMsg"));
		okButton.setOnClickListener(new ErrorOkClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this screen cannot be left that way.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
