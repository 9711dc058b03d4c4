/*
 * Sends the pre-login SMS code request. It signs with the configured merchant id and pre-login
 * sign key instead of session values.
 */
package com.syvivex.activity;

import com.syvivex.network.http.config.ApiConfig;

/**
 * 登录前发送短信验证码（checkStatAndCode，云商户号与登录前的签名密钥）：operType 01 注册，03 找回登录密码 <br>
 */
final class SmsCodeRequest {

	private SmsCodeRequest() {
	}

	static void send(BaseActivity activity, String phone, String operType, int requestCode) {
		String[][] params = new String[6][2];
		params[0][0] = "merId";
		params[0][1] = ApiConfig.MERCHANT_ID;
		params[1][0] = "usrMp";
		params[1][1] = phone;
		params[2][0] = "operType";
		params[2][1] = operType;
		params[3][0] = "isCloud";
		params[3][1] = "Y";
		params[4][0] = "cloudMerId";
		params[4][1] = ApiConfig.MERCHANT_ID;
		params[5][0] = "chkValue";
		// The signature covers only merId, usrMp and operType, in that order, plus SIGN_KEY;
		// isCloud and cloudMerId are sent unsigned.
		params[5][1] = activity.md5(params[0][1] + params[1][1] + params[2][1] + ApiConfig.SIGN_KEY).toUpperCase();
		activity.showProgressDialog("正在发送短信验证码，请稍候", false);
		activity.sendHttpRequest("checkStatAndCode", ApiConfig.SERVER_URL, activity.buildJsonParams(params), "post",
				null, requestCode, 20000);
	}
}
