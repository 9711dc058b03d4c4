/*
 * Searches properties once the input reaches six or more characters. It shows the loading state,
 * then calls PropertyListActivity.searchProperty with the text and the field key.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**搜索用文字监听*/
class PropertyListSearchWatcher implements TextWatcher {

	final PropertyListActivity activity;
	private final String fieldKey;
	
	PropertyListSearchWatcher(PropertyListActivity activity,String fieldKey) {
		this.activity = activity;
		this.fieldKey = fieldKey;
	}

	
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change that leaves six or more characters searches again, so typing to 6, 7 and
		// then 8 characters starts three searches.
		if(s == null || s.length() < 6) {
			return;
		}
		activity.showLoading();
		final String key = s.toString();
		// 执行查询
		PropertyListActivity.searchProperty(activity,key,fieldKey);
	}

}
