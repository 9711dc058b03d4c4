/*
 * Shows the name of the bank passed in and a fixed per-transaction limit text for that card. The
 * release button passes the four received extras on to ReleaseBoundActivity, while back and cancel
 * both close the screen.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LimitsExplainActivity extends BaseActivity implements View.OnClickListener{
	Intent intent;
	/** 声明控件 */
	private ImageView backImage;
	private TextView cardInfoText,explainText;
	private Button releaseButton,cancelButton;	
	/** 声明Intent参数 */
	String bankId,bankName,userName,payId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limits_explain);
		initViews();
	}
	
    /** initViews 初始化 控件 */	
	private void initViews(){
		backImage = (ImageView) findViewById(R.id.limitsExplainImageViewBack);
		cardInfoText = (TextView) findViewById(R.id.limitsExplainTextViewCardInfo);
		explainText = (TextView) findViewById(R.id.limitsExplainTextViewExplain);
		releaseButton = (Button) findViewById(R.id.limitsExplainButtonRelease);
		cancelButton = (Button) findViewById(R.id.limitsExplainButtonCancle);
        
		// The extras are read once here, and a missing one is stored as null and passed on
		// unchanged.
		intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		bankName = intent.getStringExtra("bankName");
		userName = intent.getStringExtra("userName");
		payId = intent.getStringExtra("payId");
		
		cardInfoText.setText(bankName);
		explainText.setText("单笔50,000元");
		
		backImage.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        
	}
	
	
	/** 控件事件监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.limitsExplainImageViewBack:
			finish();
			break;
		case R.id.limitsExplainButtonCancle:
			finish();
			break;
		case R.id.limitsExplainButtonRelease:
			// This local intent hides the field; this screen stays open under the release screen
			// because finish is not called.
			Intent intent = new Intent(this,ReleaseBoundActivity.class);
			intent.putExtra("bankId", bankId);
			intent.putExtra("bankName", bankName);
			intent.putExtra("userName", userName);
			intent.putExtra("payId", payId);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
