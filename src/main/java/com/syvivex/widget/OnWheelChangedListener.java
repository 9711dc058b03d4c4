/*
 * Callback that WheelView calls with the previous and new index whenever its current item changes.
 */
package com.syvivex.widget;

/** Told by WheelView each time its current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
