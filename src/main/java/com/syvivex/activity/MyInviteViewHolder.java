/*
 * Caches the three text views of one invite row, so MyInviteAdapter looks them up only once per
 * inflated view.
 */
package com.syvivex.activity;

import android.widget.TextView;

public class MyInviteViewHolder {
	final MyInviteAdapter adapter;
	public TextView telphoneText;
	public TextView timeText;
	public TextView nameText;
	public MyInviteViewHolder(MyInviteAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
