/*
 * A TextView that opens a date picker on every click, starting at today's date, and writes the
 * picked date back as its text.
 */
package com.syvivex.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/** A date field: a tap opens a date picker, and the chosen date shows as yyyy-MM-dd. */
public class DateEditText extends TextView implements DatePickerDialog.OnDateSetListener {

	public DateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void sethintColor(int color) {
		setHintTextColor(color);
	}

	public void setGravite(int gravity) {
		setGravity(gravity);
	}

	@Override
	public boolean performClick() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(getContext(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
		// super.performClick still runs, so any click listener and accessibility event still
		// fires.
		return super.performClick();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are 0-based, hence month + 1; e.g. month 0 and day 5 print as
		// "-01-05".
		setText(String.format("%04d-%02d-%02d", year, month + 1, day));
	}
}
