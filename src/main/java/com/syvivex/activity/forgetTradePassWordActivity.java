/*
 * Runs the parent trade-password flow unchanged; only the title text differs, and it is set after
 * super.onCreate has inflated the layout.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 忘记交易密码：验证注册手机号和短信验证码后重设交易密码，与设置交易密码同一流程和指令
 */
public class forgetTradePassWordActivity extends SetTradePassWordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.setTradePasswordTextViewTitle)).setText("重设交易密码");
	}
}
