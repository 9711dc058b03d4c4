/*
 * Keeps a red-packet row's issuer, begin-time and wish TextViews, plus its countdown timer view,
 * so RedPacketsAdapter can rebind recycled rows.
 */
package com.syvivex.adapter;

import android.widget.TextView;

import com.syvivex.view.RedPacketsTimerTextView;

class RedPacketsViewHolder {
    final RedPacketsAdapter owner;
    TextView companyText;
    TextView beginTimeText;
    TextView blessingText;
    RedPacketsTimerTextView balanceTimer;

    RedPacketsViewHolder(RedPacketsAdapter owner) {
        this.owner = owner;
    }
}
