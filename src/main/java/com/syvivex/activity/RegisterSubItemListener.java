/*
 * Handles a pick in the sub-type dialog. It shows subTypes indexed first by the current
 * selectedType and then by the position, stores that position and rechecks the input state.
 */
package com.syvivex.activity;

import android.view.View;
import android.widget.AdapterView;

class RegisterSubItemListener implements AdapterView.OnItemClickListener {
	
	final RegisterActivity activity;

	RegisterSubItemListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.dialog.dismiss();
		// Needs selectedType to be a valid row; for example, selectedType 2 with position 0 shows
		// subTypes[2][0].
		activity.subTypeText.setText(activity.subTypes
				[activity.selectedType][position]);
		// 保存选中状态
		activity.selectedSubType = position;
		// 校验输入状态
		activity.updateState();
	}
}
