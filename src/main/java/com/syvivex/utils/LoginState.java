package com.syvivex.utils;

/**
 * 登录状态变化标记：退出登录后置为true，卡券列表据此重新加载 <br>
 */
public class LoginState {

	private static final LoginState instance = new LoginState();

	private boolean needRefresh;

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
