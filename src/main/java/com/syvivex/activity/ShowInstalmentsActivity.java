/*
 * Shows a grid of instalment offers and reacts to taps by position: positions 0 and 1 open
 * WebviewActivity on the travel or home instalment page, and positions 2 and 3 show a short
 * coming-soon dialog. Each page URL carries the session's merId and usrMp as query parameters, and
 * the back button finishes the screen.
 */
package com.syvivex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.Timer;

/**
 * 分期界面
 */
public class ShowInstalmentsActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private TextView titleView;
	private ImageView backButton;
	private GridView gridView;
	private ShowInstalmentsAdapter gridAdapter;

	/**
	 * Parallel arrays indexed by grid position, with two entries each.
	 */
	int[] icons = { R.drawable.staging_travel, R.drawable.staging_home };
	String[] titles = { "旅行分期", "家装分期" };
	String[] subtitles = { "千元游天下", "圆梦舒适家" };

	/**
	 * 获得界面控件，设置相应监听器
	 */
	private void initViews() {
		gridView = (GridView) findViewById(R.id.fragment_service_gridView);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.fragment_service_title);
		titleView.setText("分期");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		gridAdapter = new ShowInstalmentsAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_instalments);
		initViews();
	}

	/**
	 * 弹窗提醒，敬请期待
	 */
	public void showComingSoonDialog() {
		final Dialog noticeDialog = new AlertDialog.Builder(this).create();
		noticeDialog.show();
		// The custom layout is set after show(), once the AlertDialog's window exists, and the
		// cleared flag changes how that window works with the input method.
		noticeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		noticeDialog.getWindow().setContentView(R.layout.dialog_expect);
		final Timer t = new Timer();
		// The dialog closes itself after 2000 ms through ShowInstalmentsDismissTask, which
		// receives both the dialog and its timer.
		t.schedule(new ShowInstalmentsDismissTask(this, noticeDialog, t), 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0://旅行分期
			
			// With merId M and usrMp P the extra becomes travelInstalmentUrl + "?merId=M&usrMp=P",
			// with the values appended as they are.
			intent.putExtra("url", ApiConfig.travelInstalmentUrl+"?merId="+UserSession.getInstance().getMerId()+"&usrMp="+UserSession.getInstance().getUsrMp());
			intent.setClass(ShowInstalmentsActivity.this, WebviewActivity.class);
			startActivity(intent);
			break;

		case 1://家装分期
			
			intent.putExtra("url", ApiConfig.homeInstalmentUrl+"?merId="+UserSession.getInstance().getMerId()+"&usrMp="+UserSession.getInstance().getUsrMp());
			intent.setClass(ShowInstalmentsActivity.this, WebviewActivity.class);
			startActivity(intent);
			
			break;

		// Positions 2 and 3 only show the coming-soon dialog and open no page.
		case 2:
			showComingSoonDialog();

			break;
		case 3:
			showComingSoonDialog();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back button registers this listener, so every click that reaches it closes the
		// screen.
		finish();
	}
}
