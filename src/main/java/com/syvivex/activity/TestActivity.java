/*
 * Test screen that reads the imagePath extra and starts TestImageLoadThread to load it.
 * TestImageHandler is created as a field, before onCreate, so it exists when the thread starts.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 测试，加载图片后显示
 */
public class TestActivity extends BaseActivity {

	ImageView imageView;
	private Intent intent;
	String imagePath;

	Handler handler = new TestImageHandler(TestActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		imageView = (ImageView) findViewById(R.id.testImageView);
		
		intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		new TestImageLoadThread(TestActivity.this).start();
	}

}
