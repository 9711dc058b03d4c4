/*
 * Defines attribute id arrays for custom views, each paired with int constants that give an
 * attribute's index within its array. This is the styleable layout that obtainStyledAttributes
 * results are read by.
 */
package com.syvivex.activity;

public final class StyleableAttrs {
	public static final int[] CustomTheme={0x7f010013};
	public static final int CustomTheme_gifViewStyle = 0;
	/**
	 * GifView_gif reads index 0 of this array and GifView_paused reads index 1.
	 */
	public static final int[] GifView = { 0x7f010011, 0x7f010012 };
	public static final int GifView_gif = 0;
	public static final int GifView_paused = 1;

	/**
	 * Index constants for this array do not follow declaration order: unreached_color is 0,
	 * reached_color 1, reached_bar_height 2, and text_visibility 7 is the last of the eight.
	 */
	public static final int[] HorizontalProgressBarWithNumber = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };

	public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 2;
	public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;

	public static final int HorizontalProgressBarWithNumber_progress_text_color = 5;
	public static final int HorizontalProgressBarWithNumber_progress_text_offset = 6;
	public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
	public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 7;

	public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 3;
	public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 0;

	public static final int[] LockPatternView = { 0x7f010009 };
	public static final int LockPatternView_aspect = 0;


	/**
	 * The seven indices run 0 to 6 in declaration order; for example, passwordLength at 3 reads
	 * the fourth entry.
	 */
	public static final int[] PasswordInputView = { 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010 };
	public static final int PasswordInputView_borderWidth = 0;
	public static final int PasswordInputView_borderColor = 1;
	public static final int PasswordInputView_borderRadius = 2;
	public static final int PasswordInputView_passwordLength = 3;
	public static final int PasswordInputView_passwordWidth = 4;
	public static final int PasswordInputView_passwordColor = 5;
	public static final int PasswordInputView_passwordRadius = 6;


	public static final int[] RoundProgressBarWidthNumber = { 0x7f010008 };
	public static final int RoundProgressBarWidthNumber_radius = 0;

	/**
	 * Empty array, so TimeTextView has no attribute index constants.
	 */
	public static final int[] TimeTextView = {};
}
