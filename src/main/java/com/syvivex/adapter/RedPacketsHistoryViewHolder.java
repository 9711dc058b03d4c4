/*
 * Keeps a history row's name, time and amount TextViews so RedPacketsHistoryAdapter can rebind
 * recycled rows.
 */
package com.syvivex.adapter;

import android.widget.TextView;

class RedPacketsHistoryViewHolder {
    final RedPacketsHistoryAdapter owner;
    TextView nameText;
    TextView timeText;
    TextView amountText;

    RedPacketsHistoryViewHolder(RedPacketsHistoryAdapter owner) {
        this.owner = owner;
    }
}
