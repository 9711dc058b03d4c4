/*
 * Shows the result of a top-up from the intent's state extra: S shows success, while P
 * (processing) and F (failure) also show the server message. Any other state leaves the layout
 * defaults. The back key is consumed, so the screen can only be left through the button, whose
 * clicks go to MobileRechargeResultClickListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.utils.AppLogger;

public class MobileRechargeResultActivity extends BaseActivity {
	private ImageView iconView;
	private TextView stateView;
	private TextView descView;
	private TextView rechargeButton;
	/**
	 * Package-visible copy of the flag passed on by the top-up screen.
	 */
	boolean fromRegister;
	private void initViews() {
		fromRegister = getIntent().getBooleanExtra("fromRegister",false);
		iconView = (ImageView)findViewById(R.id.mobilerechargeresult_img);
		stateView = (TextView)findViewById(R.id.mobilerechargeresult_state);
		descView = (TextView)findViewById(R.id.mobilerechargeresult_stateDesc);
		rechargeButton = (TextView)findViewById(R.id.mobilerecharge_rechargeBt);
		rechargeButton.setOnClickListener(new MobileRechargeResultClickListener(this));
		// Only the P and F cases fill descView; success shows just the title and icon.
		if("S".equals(getIntent().getStringExtra("state"))) {
			stateView.setText("手机充值成功！");
			iconView.setImageResource(R.drawable.iconsuccess);
		}else if("P".equals(getIntent().getStringExtra("state"))){
			stateView.setText("交易处理中！");
			descView.setText(getIntent().getStringExtra("result"));
			iconView.setImageResource(R.drawable.zhuyi);
		}else if("F".equals(getIntent().getStringExtra("state"))){
			stateView.setText("充值失败！");
			descView.setText(getIntent().getStringExtra("result"));
			iconView.setImageResource(R.drawable.shibai);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().addActivity(this);
		setContentView(R.layout.activity_mobile_rechargeresult);
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true swallows the back key, so the hardware button has no effect here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
