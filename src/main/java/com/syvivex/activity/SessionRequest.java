/*
 * Builds signed requests for a logged-in user. send and sendOrder put session fields ahead of the
 * caller's key-value pairs. post then turns all the pairs into parameter rows, appends a chkValue
 * signature and hands the JSON to the activity's sendHttpRequest.
 */
package com.syvivex.activity;

import com.syvivex.network.http.config.ApiConfig;
import com.syvivex.session.UserSession;

import java.util.Arrays;

/**
 * 登录后的请求：会话的商户号、手机号在前，其余键值依次在后，最后是 chkValue（这些值依次相连再加会话签名密钥的
 * md5 大写）；应答回到 activity.onResponse(map, requestCode) <br>
 */
public final class SessionRequest {

	private SessionRequest() {
	}

	/** merId、usrMp，再是 keyValues（键、值交替） */
	public static void send(BaseActivity activity, String cmdId, int requestCode, String... keyValues) {
		UserSession session = UserSession.getInstance();
		// The session values are read at call time, so a request always carries the current merId
		// and usrMp.
		post(activity, cmdId, requestCode, new String[] { "merId", session.getMerId(), "usrMp",
				session.getUsrMp() }, keyValues);
	}

	/** 下单：merId、新生成的 ordId、usrMp，再是 keyValues（键、值交替） */
	public static void sendOrder(BaseActivity activity, String cmdId, int requestCode, String... keyValues) {
		UserSession session = UserSession.getInstance();
		// generateOrderId is called once per request, so each order carries a new ordId, and that
		// ordId is also part of the signature.
		post(activity, cmdId, requestCode, new String[] { "merId", session.getMerId(), "ordId",
				activity.generateOrderId(), "usrMp", session.getUsrMp() }, keyValues);
	}

	private static void post(BaseActivity activity, String cmdId, int requestCode, String[] head, String[] keyValues) {
		String[] all = Arrays.copyOf(head, head.length + keyValues.length);
		System.arraycopy(keyValues, 0, all, head.length, keyValues.length);
		// There is one row per key-value pair plus a final row for chkValue, so keyValues must
		// hold an even count; e.g. 6 strings give 3 pairs and 4 rows.
		String[][] params = new String[all.length / 2 + 1][];
		String signed = "";
		for (int i = 0; i < all.length; i += 2) {
			params[i / 2] = new String[] { all[i], all[i + 1] };
			// Only values are signed, in row order: merId M, usrMp P and the pair a,1 give M+P+1
			// before the session sign key is appended.
			signed += all[i + 1];
		}
		params[params.length - 1] = new String[] { "chkValue",
				activity.md5(signed + UserSession.getInstance().getSignKey()).toUpperCase() };
		activity.sendHttpRequest(cmdId, ApiConfig.SERVER_URL, activity.buildJsonParams(params), "post", null,
				requestCode, 20000);
	}
}
