/*
 * Shows a trade result: the result and title texts come from intent extras, the activity registers
 * itself with AppLogger in onCreate, and clicks on the confirm button go to
 * TradeResultHomeListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.syvivex.utils.AppLogger;

/**
 * 
 * 交易结果显示
 * 
 */
public class TradeResultActivity extends BaseActivity {

	private TextView resultView,titleView;
	private Button confirmButton;

	private void initViews() {
		resultView = (TextView) findViewById(R.id.traderesult_TextViewAttention);
		titleView = (TextView) findViewById(R.id.traderesult_title);
		resultView.setText(getIntent().getStringExtra("result"));
		titleView.setText(getIntent().getStringExtra("title"));		
		confirmButton = (Button) findViewById(R.id.traderesultButton);
		confirmButton.setOnClickListener(new TradeResultHomeListener(TradeResultActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().addActivity(this);
		setContentView(R.layout.activity_traderesult);
		initViews();
	}
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and ignored, so it does not close this screen; other keys keep
		// their default behavior.
		if( KeyEvent.KEYCODE_BACK == keyCode ){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
