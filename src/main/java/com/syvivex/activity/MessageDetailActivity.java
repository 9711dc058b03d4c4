/*
 * Shows one message's text from the "detail" extra, indented with leading spaces; the back image
 * closes the activity through MessageDetailCloseListener.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class MessageDetailActivity extends BaseActivity {

	private ImageView backButton;
	private TextView detailText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_message_detail);

		backButton = (ImageView) findViewById(R.id.imageViewBack);
		detailText = (TextView) findViewById(R.id.messageTextViewDetail);

		backButton.setOnClickListener(new MessageDetailCloseListener(this));
		
		String detail = getIntent().getStringExtra("detail");
		// Without the extra, the text view keeps its layout default.
		if (detail != null) {
			detailText.setText("         " + detail);
		}
		
	}
}
