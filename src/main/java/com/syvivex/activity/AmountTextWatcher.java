/*
 * Recomputes the purchase total and the count controls each time the count field of
 * InvestmentSureActivity changes. It reads the trimmed text and multiplies it by the activity's
 * unitPrice string, then shows the formatted total in red. It then compares the count with
 * minCount and maxCount to set the minus and plus buttons, and sets inputValid before calling
 * refreshSubmitButton. It writes straight into the activity's fields, so those views and strings
 * must be set before any text is entered.
 */
package com.syvivex.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

/**
 * 购买输入框变化监听器
 * 负责管理输入框内容改变时的 UI 更新，包括总价显示、份数上下限控制、确认按钮状态
 */
class AmountTextWatcher implements TextWatcher {

	// 持有外部 Activity 引用，用于访问控件和状态
	final InvestmentSureActivity activity;

	/**
	 * 构造方法，传入外部 Activity 实例
	 * @param investmentsureactivity 购买确认 Activity
	 */
	AmountTextWatcher(InvestmentSureActivity investmentsureactivity) {
		activity = investmentsureactivity;
	}

	// 文本变化后回调（核心逻辑所在）
	public void afterTextChanged(Editable editable) {
		// 获取输入框内容并去除首尾空格
		String s = activity.countInput.getText().toString().trim();
		// 设置光标到文本末尾
		activity.countInput.setSelection(s.length());
		// 如果产品单价存在，计算总价并更新价格显示
		if (activity.unitPrice != null) {
			// 如果输入内容非空
			if (s.length() > 0) {
				// Both parse calls sit in this try, so a count beyond the int range or a unitPrice
				// that is not a number both land in the catch. For example, a unitPrice of "2.5"
				// and a count of 4 pass 10.0 to formatAmount.
				try {
					// 解析输入内容为份数（整数）
					int goodsnum = Integer.parseInt(s);
					// 获取产品单价
					double goodsPrice = Double.parseDouble(activity.unitPrice);
					// 计算总价并格式化
					SpannableString spannablestring = new SpannableString(activity.formatAmount(goodsPrice * goodsnum));
					// 设置红色显示
					spannablestring.setSpan(new ForegroundColorSpan(Color
							.parseColor("#D62400")), 0, spannablestring.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// 更新总价显示
					activity.totalAmountView.setText(spannablestring);
				} catch (NumberFormatException e) {
					// 输入无法解析（如数字过大）时，清空所有相关输入并重置购买按钮
					activity.showToast(activity, "输入的数太大", 0);
					activity.totalAmountView.setText("");
					// Clearing the field calls this watcher again right away with empty text;
					// the too-large text is not looked at further.
					activity.countInput.setText("");
					activity.inputValid = false;
					activity.refreshSubmitButton();
					e.printStackTrace();
					// Returning skips the button logic below, which the nested call for the
					// emptied text has already run.
					return;
				}
			}else {
				// 输入为空，清空总价
				activity.totalAmountView.setText("");
			}
		}
		// 根据输入份数与最小、最大份数比较，切换加减按钮状态
		if (s.length() > 0) {
			int count = 0;
			int min = 0;
			int max = 0;
			// A failed parse stops at that line, so the values after it stay 0. For example, if
			// minCount fails, min and max both stay 0, so any positive count enables minus and
			// disables plus.
			try {
				count = Integer.parseInt(s); // 输入份数
				min = Integer.parseInt(activity.minCount); // 最小购买份数
				Integer.parseInt(activity.defaultCount);    // 仅校验格式，结果未使用
				max = Integer.parseInt(activity.maxCount); // 最大购买份数
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// 减号按钮显示切换
			if (count <= min) {
				// Example: with min 1 and max 10, a count of 1 disables only minus, 10 disables
				// only plus, and 5 enables both.
				activity.minusButton.setClickable(false);
				activity.minusButton.setImageResource(R.drawable.icon_1_normal);
			} else {
				activity.minusButton.setClickable(true);
				activity.minusButton.setImageResource(R.drawable.icon_1_highled);
			}
			// 加号按钮显示切换
			if (count >= max) {
				activity.plusButton.setImageResource(R.drawable.icon_3_normal);
				activity.plusButton.setClickable(false);
			} else {
				activity.plusButton.setImageResource(R.drawable.icon_3_highled);
				activity.plusButton.setClickable(true);
			}
			// 输入非空，激活确认按钮
			activity.inputValid = true;
			activity.refreshSubmitButton();
		} else {
			// 输入为空，禁用确认按钮
			activity.inputValid = false;
			activity.refreshSubmitButton();
		}
	}

	// 文本变化前回调（空实现）
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {

	}

	// 文本变化过程回调（空实现）
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

	}
}
