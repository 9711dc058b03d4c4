/*
 * Splash screen. onCreate schedules splashTask to run 3 seconds later on a Timer thread, checks
 * the "launch" preferences for a first run, and sends a signed queryVersion request. A successful
 * reply is kept in the static savedResponse, so it outlives this activity instance.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.utils.AppLogger;
import com.syvivex.utils.PreferenceStore;
import com.syvivex.utils.ScreenMetrics;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends BaseActivity {
	/**
	 * Set to the guide-page intent only on a first run; otherwise it stays null here.
	 */
	public Intent intent;
	LaunchHandler launchHelper;
	PreferenceStore launchPrefs;
	TimerTask splashTask = new LaunchDelayTask(this);
	static HashMap savedResponse = null;

	private void queryVersion() {
		String[][] params = new String[4][2];
		params[0][0] = "merId";
		params[0][1] = ApiConfig.MERCHANT_ID;
		params[1][0] = "appPlatform";
		// The fixed platform code "01" is part of the signed string below, so changing it changes
		// chkValue.
		params[1][1] = "01";
		params[2][0] = "appVersion";
		params[2][1] = getAppVersionName();
		
		params[3][0] = "chkValue";
		params[3][1] = md5(
				new StringBuilder(String.valueOf(params[0][1]))
						.append(params[1][1])
						.append(params[2][1])
						.append(ApiConfig.SIGN_KEY).toString())
				.toUpperCase();
		
    	String reqData = buildJsonParams(params);
    	// Replies to this request come back to onResponse with code 55.
    	sendHttpRequest("queryVersion", ApiConfig.SERVER_URL , reqData, "post", null, 55, 20000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenMetrics.init(this);
		AppLogger.getInstance().addActivity(this);
		launchHelper = new LaunchHandler(this);
		setContentView(R.layout.activity_launch);
		new Timer().schedule(this.splashTask, 3000L);

		launchPrefs = new PreferenceStore(this, "launch");
		boolean isNotFirst = launchPrefs.getBoolean(
				"isNotFirst", false);
		if (!isNotFirst) {
			new Thread(new FirstRunMarkRunnable(this)).start();
			// A first run goes to the guide pages instead of login.
			intent = new Intent(this, GuidePageActivity.class);
		}
		queryVersion();
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		super.onResponse(map, requestCode);
		// Any request code is accepted here. Only a reply whose transStat is "S" replaces
		// savedResponse, so a failed reply keeps the previous value, which starts as null.
		if("S".equals(map.get("transStat"))){
			savedResponse = map;
		}
	}

}
