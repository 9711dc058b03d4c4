package com.syvivex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 手机号输入变化监听器
 * 负责监控手机号输入框内容，做基本的格式校验并触发查询面值的操作
 */
class MobileRechargeTextWatcher implements TextWatcher {

	// 持有外部 Activity 引用，用于访问控件和方法
	final MobileRechargeActivity2 activity;

	/**
	 * 构造方法，传入外部 Activity 实例
	 * @param mobilerechargeactivity 手机充值 Activity
	 */
	MobileRechargeTextWatcher(MobileRechargeActivity2 mobilerechargeactivity) {
		// Edits made by code also reach this watcher, so setting the field's text clears the
		// chosen face value.
		activity = mobilerechargeactivity;
	}

	// 文本变化后回调（空实现）
	public void afterTextChanged(Editable editable) {

	}

	// 文本变化前回调（空实现）
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	// 文本变化过程回调：处理手机号输入逻辑
	public void onTextChanged(CharSequence s, int i, int j, int k) {
		// 每次手机号变化时，清空之前选择的面值
		activity.productId = null;
		// 清空面值显示区域
		activity.cardNameView.setText("");

		// 如果手机号已输入满11位且非空
		if (!TextUtils.isEmpty(s) && s.length() == 11) {
			// 校验手机号格式
			// phoneValid becomes true only when the field holds exactly 11 characters that
			// isValidPhone accepts.
			if (activity.isValidPhone(s.toString())) {
				// 格式正确，设置标志为 true，并查询面值
				activity.phoneValid = true;
				// The query runs on each change that meets that check, not only the first time.
				// The selection cleared above stays empty until the user picks again.
				activity.queryPromotion();
			} else {
				// 格式错误，提示用户
				activity.phoneValid = false;
				activity.showToast(activity.context, "手机号格式错误", 2000);
			}
		} else {
			// 未满11位或为空，设置标志为 false
			activity.phoneValid = false;
		}
		// 刷新面额显示
		activity.refreshPriceGrid();

	}
}
