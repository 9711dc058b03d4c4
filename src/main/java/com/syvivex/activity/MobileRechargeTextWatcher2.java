package com.syvivex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 手机号输入变化监听器
 * 负责监控手机号输入框内容，校验手机号格式并触发查询营销活动的操作
 */
class MobileRechargeTextWatcher2 implements TextWatcher {

	// 持有外部 Activity 引用，用于访问控件和方法
	final MobileRechargeActivity2 activity;

	/**
	 * 构造方法，传入外部 Activity 实例
	 * @param mobilerechargeactivity2 手机充值 Activity（新版）
	 */
	MobileRechargeTextWatcher2(MobileRechargeActivity2 mobilerechargeactivity2) {
		// Edits made by code also reach this watcher, so setting the field's text clears productId
		// and amount.
		activity = mobilerechargeactivity2;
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
		// 清空之前查询到的信息（产品ID、面值）
		activity.productId = null;
		// These are reset on every keystroke, before the length check.
		activity.amount = null;
		// 清空面值显示区域
		activity.cardNameView.setText("");

		// 如果手机号已输入满11位（不含空格）且非空
		if (!TextUtils.isEmpty(s)
				&& s.toString().replaceAll(" ", "").length() == 11) {
			// 校验手机号格式（去除空格后）
			// Spaces are removed before the length check and validation. For example, grouped
			// input like "xxx xxxx xxxx" is 13 characters but counts as 11.
			if (activity.isValidPhone(s.toString().replaceAll(" ", ""))) {
				// 格式正确，设置标志为 true，并查询营销活动和面值
				activity.phoneValid = true;
				// phoneValid becomes true only here, and the promotion query runs again on each
				// change that passes.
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
