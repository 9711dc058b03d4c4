/*
 * Flattens JSON object text into a string map one level deep; nested arrays stay as text for a
 * later parseList call.
 */
package com.syvivex.network.http.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
				// optString turns numbers, booleans and nested values into text, so every value in
				// the map is a string.
				map.put(key, object.optString(key));
			}
			return map;
		} catch (Exception e) {
			// Any failure, including text that is not an object, yields null instead of an
			// exception.
			return null;
		}
	}

	/** 把JSON数组文本的每一项按 parse 解析后依次加入 list；数组有误时打印异常并返回false，已加入的保留 */
	public static boolean parseList(String json, List<? super HashMap<String, String>> list) {
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object is added as null, since parse returns null for
				// it.
				list.add(parse(array.getString(i)));
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
