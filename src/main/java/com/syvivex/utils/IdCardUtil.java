/*
 * Checks an 18-character ID number by its format and its final check character.
 */
package com.syvivex.utils;

/**
 * 18位居民身份证号校验（含校验码）<br>
 */
public class IdCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValid(String idNo) {
		// Only an uppercase X is accepted as the last character, and a null argument throws
		// NullPointerException.
		if (!idNo.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES; for example, a remainder of 2 requires a
		// final 'X'.
		return CHECK_CODES.charAt(sum % 11) == idNo.charAt(17);
	}
}
