/*
 * Keeps a price cell's face-value and selling-price TextViews so GridPriceAdapter can rebind
 * recycled cells.
 */
package com.syvivex.adapter;

import android.widget.TextView;

final class GridPriceViewHolder {
    final GridPriceAdapter owner;
    public TextView priceText;
    public TextView sellingPriceText;

    GridPriceViewHolder(GridPriceAdapter owner) {
        this.owner = owner;
    }


}
