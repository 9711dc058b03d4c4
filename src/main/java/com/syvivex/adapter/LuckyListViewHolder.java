/*
 * Keeps one winner row's rank image, rank text, phone text and two amount TextViews so recycled
 * rows skip the layout search.
 */
package com.syvivex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LuckyListViewHolder {
    final LuckyListAdapter owner;
    ImageView numberImage;
    TextView numberText;
    TextView phoneText;
    TextView firstAmountText;
    TextView laterAmountText;


    LuckyListViewHolder(LuckyListAdapter owner) {
        this.owner = owner;
    }
}
