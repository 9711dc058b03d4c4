/*
 * Hands WheelView a list of strings by count and by index; getItemText reads the held list
 * directly.
 */
package com.syvivex.widget.adapters;

import android.content.Context;

import java.util.List;

/** The texts a WheelView shows, one per item. */
public class WheelArrayAdapter {
	private final List<String> items;

	public WheelArrayAdapter(Context context, List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		return items.get(index);
	}
}
