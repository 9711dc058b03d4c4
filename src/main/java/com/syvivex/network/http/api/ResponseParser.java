package com.syvivex.network.http.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 响应解析：JSON对象的顶层键值，嵌套的数组和对象保留为JSON文本 <br>
 */
public class ResponseParser {

	/** 返回null表示不是JSON对象 */
	public static HashMap<String, String> parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.optString(key));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}
}
