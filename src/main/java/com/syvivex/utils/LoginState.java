/*
 * Shared flag that starts true; a caller clears it after reloading and sets it again to force the
 * next reload.
 */
package com.syvivex.utils;

/**
 * 登录状态变化标记：初始及退出登录后为true，卡券列表据此（重新）加载 <br>
 */
public class LoginState {

	private static final LoginState instance = new LoginState();

	private boolean needRefresh = true;

	public static LoginState getInstance() {
		return instance;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
