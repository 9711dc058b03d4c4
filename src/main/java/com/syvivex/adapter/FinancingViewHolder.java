/*
 * Holds the views of one financing row so recycled rows skip findViewById; FinancingListAdapter
 * also uses the countdown view's tag to remember which product its timer runs for.
 */
package com.syvivex.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.view.RoundProgressBarWidthNumber;
import com.syvivex.view.TimerTextView;

final class FinancingViewHolder {
	RoundProgressBarWidthNumber progressBar;
	LinearLayout itemLayout;
	Button button;
	LinearLayout balanceTimeLayout;
	TextView timeDescView;
	public TextView proNameView;
	public TextView timeLimitView;
	public TextView yieldView;
	public TimerTextView countdownView;
	final FinancingListAdapter adapter;

	FinancingViewHolder(FinancingListAdapter adapter) {
		this.adapter = adapter;
	}

}
