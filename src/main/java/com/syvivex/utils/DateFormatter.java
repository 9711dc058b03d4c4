/*
 * Thin wrappers around SimpleDateFormat that return null for a null date or for text that cannot
 * be parsed.
 */
package com.syvivex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化 <br>
 */
public class DateFormatter {

	/** date为null时返回null，调用方据此判断解析失败 */
	public static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/** 无法解析时返回null */
	public static Date parse(String text, String pattern) {
		try {
			// A new formatter is built on each call; with the default lenient parsing, a month 13
			// rolls over into the next year instead of failing.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
