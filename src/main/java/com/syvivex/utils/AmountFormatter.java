/*
 * Formats amounts to two decimals and builds rate labels.
 */
package com.syvivex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与利率的显示格式 <br>
 */
public class AmountFormatter {

	/** 两位小数，如 "50" → "50.00" */
	public static String format(String amount) {
		// Rounds half up, so "12.345" becomes "12.35"; a non-numeric string throws
		// NumberFormatException.
		return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String format(double amount) {
		// Going through String.valueOf keeps the double's short decimal text, so 0.1 formats as
		// "0.10".
		return format(String.valueOf(amount));
	}

	/** 基础利率加浮动利率，如 "8" 和 "1" → "8%+1%"；无浮动利率时 "8%" */
	public static String formatRate(String rate, String floatRate) {
		// A value such as "0.00" also counts as no floating rate, because signum ignores scale.
		if (floatRate == null || floatRate.length() == 0 || new BigDecimal(floatRate).signum() == 0) {
			return rate + "%";
		}
		return rate + "%+" + floatRate + "%";
	}
}
