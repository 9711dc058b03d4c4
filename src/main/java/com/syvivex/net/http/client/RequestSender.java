/*
 * Single shared factory for the async HTTP library's response handlers. Each handler parses a
 * success body with ResponseParser and passes it to the callback with its request code. Parse
 * failures and transport failures are both reported to errorHandler.
 */
package com.syvivex.net.http.client;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvivex.net.http.base.HttpCallback;
import com.syvivex.network.http.api.ResponseParser;
import com.syvivex.utils.DebugLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 创建异步请求的响应处理 <br>
 * The reply arrives on the thread that created the handler (the main thread).
 */
public class RequestSender {

	private static final RequestSender instance = new RequestSender();

	public static RequestSender getInstance() {
		return instance;
	}

	/**
	 * @param errorHandler 失败时收到 what=0, obj=错误信息
	 * @param rspHandler 不使用
	 * @param callback 成功时收到解析后的应答和请求码 (tag)
	 */
	public AsyncHttpResponseHandler createResponseHandler(final Handler errorHandler, Handler rspHandler,
			final HttpCallback callback) {
		return new AsyncHttpResponseHandler() {

			// The library keeps its tag only weakly: the request code is held here.
			private Object tag;

			@Override
			public void setTag(Object tag) {
				this.tag = tag;
				super.setTag(tag);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// The body is decoded as UTF-8; a null body, or one that is not a JSON object,
				// becomes the same error as a network failure.
				HashMap<String, String> map = body == null ? null : ResponseParser.parse(new String(body, StandardCharsets.UTF_8));
				if (map == null) {
					sendError();
					return;
				}
				// The tag must hold an Integer request code by the time the reply arrives;
				// onResponse always runs before onRequestSuccess.
				int requestCode = (Integer) tag;
				callback.onResponse(map, requestCode);
				callback.onRequestSuccess(map, requestCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				DebugLog.log(error);
				sendError();
			}

			private void sendError() {
				errorHandler.sendMessage(errorHandler.obtainMessage(0, "网络或系统错误"));
			}
		};
	}
}
