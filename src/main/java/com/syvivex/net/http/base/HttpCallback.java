/*
 * Response callback; RequestSender calls onResponse and then onRequestSuccess with the same parsed
 * map.
 */
package com.syvivex.net.http.base;

import java.util.HashMap;

/**
 * 网络请求回调 <br>
 */
public interface HttpCallback {

	void onResponse(HashMap map, int requestCode);

	default void onRequestSuccess(HashMap map, int requestCode) {
	}
}
