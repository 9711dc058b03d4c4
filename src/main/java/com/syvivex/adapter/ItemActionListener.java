/*
 * Receives row actions as the view id of the tapped part and the row position.
 */
package com.syvivex.adapter;

public interface ItemActionListener {
	void onItemAction(int actionId, int position);

}
