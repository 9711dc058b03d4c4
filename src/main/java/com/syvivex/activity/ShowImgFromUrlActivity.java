/*
 * Shows a notification image: it fills the title from the intent's title extra, keeps the URL from
 * the strategicCcooperationUrl extra, and hands loading to ShowImgFromUrlThread, with
 * ShowImgFromUrlHandler as this activity's handler.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 *         系统通知显示图片
 * 
 */
public class ShowImgFromUrlActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private ImageView backButton;
    /**
     * These fields are package-private, so helper classes in this package can reach them.
     */
    ImageView photoView;
    private Intent intent;
    String url;
    Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategiccooperation);
		titleView = (TextView) findViewById(R.id.cooperation_title);
		// A missing title extra shows as an empty title instead of null.
		titleView.setText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
        intent = getIntent();
        url = intent.getStringExtra("strategicCcooperationUrl");
		backButton = (ImageView) findViewById(R.id.cooperationImageViewBack);
		photoView = (ImageView) findViewById(R.id.cooperationImageView);
        // For type "1" a bundled drawable is shown first, scaled to fit; the loading thread is
        // started in either case.
        if("1".equals(intent.getStringExtra("type"))){
            photoView.setImageResource(R.drawable.business);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setAdjustViewBounds(true);
        }
		backButton.setOnClickListener(this);
		loadImageFromUrl();
	}
    /**
     * As a field initializer, the handler already exists when onCreate starts the loading thread.
     */
    Handler handler = new ShowImgFromUrlHandler(ShowImgFromUrlActivity.this);
    /**
     * 启动线程从url加载需要显示的图片
     */
    private void loadImageFromUrl(){
        new ShowImgFromUrlThread(ShowImgFromUrlActivity.this).start();
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cooperationImageViewBack:
			finish();
			break;
		}
	}
}
