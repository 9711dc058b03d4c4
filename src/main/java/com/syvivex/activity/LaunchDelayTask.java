package com.syvivex.activity;

import java.util.TimerTask;

/**
 * 启动页延迟任务
 * 通过 Timer 延迟执行，到时后通过 Handler 跳转到登录页
 */
class LaunchDelayTask extends TimerTask
{

	// 持有外部 Activity 引用，用于访问 launchHelper
	final LaunchActivity activity;

	/**
	 * 构造方法
	 * @param launchactivity 启动 Activity
	 */
	LaunchDelayTask(LaunchActivity launchactivity)
	{
		activity = launchactivity;
	}

	// 定时任务执行体：向 Handler 发送消息，触发跳转登录
	public void run()
	{
		// This runs on the Timer thread, so it does no UI work itself. It only sends an empty
		// message with what 0.
		activity.launchHelper.sendEmptyMessage(0);
	}
}
