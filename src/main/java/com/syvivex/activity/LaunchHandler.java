package com.syvivex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 启动页处理器
 * 使用 WeakReference 防止 Activity 内存泄漏
 * 接收延迟任务消息，跳转到登录页（需要更新时携带更新信息）
 */
class LaunchHandler extends Handler
{

	// 弱引用包装 Activity，允许 GC 在 Activity 不再被强引用时回收它
	private WeakReference activityRef;

	/**
	 * 构造方法，将 LaunchActivity 包装为弱引用
	 * @param launchactivity 启动 Activity
	 */
	public LaunchHandler(LaunchActivity launchactivity)
	{
		// 创建弱引用，避免 Handler 持有 Activity 导致内存泄漏
		activityRef = new WeakReference(launchactivity);
	}

	// 接收消息并处理
	public void handleMessage(Message message)
	{
		// 获取弱引用中的 Activity 实例
		LaunchActivity launchactivity = (LaunchActivity)activityRef.get();
		// 如果 Activity 已被回收，直接返回
		if(launchactivity == null)
		{
			return;
		}
		// 根据消息类型分发处理
		switch(message.what)
		{
		// case 0: 接收到“跳转登录页”消息
		case 0:
			// 若尚未创建 Intent，则新建登录页 Intent
			if(launchactivity.intent == null)
			{
				// An intent the activity prepared earlier is reused with its extras. Only when
				// none exists is a plain login intent created.
				launchactivity.intent = new Intent(launchactivity, LoginActivity.class);
			}
			// 若响应中有更新信息，携带到登录页
			if(LaunchActivity.savedResponse != null && "Y".equals(LaunchActivity.savedResponse.get("isNeedUpdate")))
			{
				// savedResponse is static and shared. It is attached whole as updateInfo only when
				// isNeedUpdate equals "Y".
				launchactivity.intent.putExtra("updateInfo", LaunchActivity.savedResponse);
			}
			// 启动登录页并关闭当前启动页
			launchactivity.startActivity(launchactivity.intent);
			// Finishing after the start removes the launch page, so Back from login does not
			// return to it.
			launchactivity.finish();
			break;
		// Other message codes are ignored.
		default:
			break;
		}
	}
}
