package com.syvivex.activity;

import com.syvivex.data.RegionXmlLoader;

/**
 * 首次启动处理过程
 * 在子线程中执行首次启动的数据加载，并将“非首次启动”标记为 true
 */
class FirstRunMarkRunnable implements Runnable
{

	// 持有外部 Activity 引用，用于访问 launchPrefs 偏好设置
	final LaunchActivity activity;

	/**
	 * 构造方法
	 * @param launchactivity 启动 Activity
	 */
	FirstRunMarkRunnable(LaunchActivity launchactivity)
	{
		activity = launchactivity;
	}

	// 任务执行体：加载初始数据并标记为非首次启动
	public void run()
	{
		// loadRegionData catches its own errors, so the flag is always written afterward.
		RegionXmlLoader.loadRegionData();
		// 将 "isNotFirst": true 存入偏好设置
		activity.launchPrefs.putBoolean("isNotFirst", true);
	}
}
