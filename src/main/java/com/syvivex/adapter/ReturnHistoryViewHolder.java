/*
 * Keeps a history row's description, time and amount TextViews so ReturnHistoryAdapter can rebind
 * recycled rows.
 */
package com.syvivex.adapter;

import android.widget.TextView;

class ReturnHistoryViewHolder {
    final ReturnHistoryAdapter owner;
    TextView nameText;
    TextView timeText;
    TextView amountText;

    ReturnHistoryViewHolder(ReturnHistoryAdapter owner) {
        this.owner = owner;
    }
}
