/*
 * Keeps one customer row's name and phone TextViews so a recycled row is rebound without a layout
 * search.
 */
package com.syvivex.adapter;

import android.widget.TextView;

class CustomerViewHolder {
    final CustomerAdapter owner;
    TextView nameText;
    TextView phoneText;

    CustomerViewHolder(CustomerAdapter owner) {
        this.owner = owner;
    }
}
