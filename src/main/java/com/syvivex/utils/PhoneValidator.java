/*
 * Checks an 11-digit phone number with one full-string regex; null throws NullPointerException,
 * and spaces from PhoneNumberFormatter must be stripped first.
 */
package com.syvivex.utils;

/**
 * 手机号校验：11位，1开头，第二位3-9 <br>
 */
public class PhoneValidator {

	public static boolean isValid(String phone) {
		return phone.matches("^1[3-9]\\d{9}$");
	}
}
