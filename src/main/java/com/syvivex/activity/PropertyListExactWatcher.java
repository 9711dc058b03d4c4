/*
 * Starts a property search only when the field holds exactly six characters. It shows the loading
 * state first, then passes the text and the field key to PropertyListActivity.searchProperty.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**用完整查询醉用文字监听*/
class PropertyListExactWatcher implements TextWatcher {
	PropertyListExactWatcher(PropertyListActivity activity, String fieldKey) {
		this.activity = activity;
		this.fieldKey = fieldKey;
	}

	final PropertyListActivity activity;
	private final String fieldKey;

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Lengths of five or seven both return early, so a search fires only on edits that leave
		// exactly six characters.
		if(s == null || s.length() != 6) {
			return;
		}
		activity.showLoading();
		final String key = s.toString();
		// 执行查询
		PropertyListActivity.searchProperty(activity, key, fieldKey);
	}

}
