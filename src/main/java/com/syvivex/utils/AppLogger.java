/*
 * Process-wide singleton that records activities so exitApp can finish them all at once, and that
 * hands out HTTP clients.
 */
package com.syvivex.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的Activity，提供网络客户端 <br>
 */
public class AppLogger {

	private static final AppLogger instance = new AppLogger();

	/**
	 * An activity stays referenced here until exitApp clears the list; nothing removes a single
	 * activity.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppLogger getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有记录的Activity */
	public void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** 连接和响应超时均为timeout毫秒 */
	public AsyncHttpClient getHttpClient(int timeout) {
		// Each call builds a new client, so one caller's timeout never changes another caller's
		// client.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		return client;
	}
}
