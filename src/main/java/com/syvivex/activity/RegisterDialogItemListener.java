/*
 * Handles a pick in the top-level type dialog. It closes the dialog, then shows and stores the
 * chosen type. It resets the sub-type to -1 and then rechecks the input state.
 */
package com.syvivex.activity;

import android.view.View;
import android.widget.AdapterView;

class RegisterDialogItemListener implements AdapterView.OnItemClickListener {
	
	final RegisterActivity activity;

	RegisterDialogItemListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.dialog.dismiss();
		activity.typeText.setText(activity.types[position]);
		activity.selectedType = position;
		// 移除二级分类
		activity.subTypeText.setText("");
		// The sub-type is cleared because subTypes is indexed by selectedType, so the old sub-type
		// index belongs to the previous type's list.
		activity.selectedSubType = -1;
		// 校验输入状态
		activity.updateState();
	}
}
