/*
 * Wraps one private SharedPreferences file, named at construction, with string and boolean
 * accessors.
 */
package com.syvivex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写 <br>
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	public PreferenceStore(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/** 没有时返回null */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// Each put is its own edit, and commit writes synchronously, blocking the calling thread
		// until the write finishes.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
