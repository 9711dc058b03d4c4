/*
 * Loads the url intent extra into an in-app WebView and puts the page title in the header once a
 * page finishes loading. The back button closes the screen.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网页界面，加载 url 参数指定的页面
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		backButton = (ImageView) findViewById(R.id.webviewBack);
		titleView = (TextView) findViewById(R.id.webviewTitle);
		webView = (WebView) findViewById(R.id.webview);
		backButton.setOnClickListener(this);
		// 页面在本界面内打开，加载完成后显示页面标题
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				titleView.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any click ends the activity.
		finish();
	}
}
