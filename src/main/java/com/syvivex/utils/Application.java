/*
 * Publishes itself in a static field from onCreate, so code without a Context, such as
 * ScreenMetrics.get, can reach the application.
 */
package com.syvivex.utils;

/**
 * 应用入口，保存全局实例 <br>
 */
public class Application extends android.app.Application {

	private static Application instance;

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
