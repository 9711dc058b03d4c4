/*
 * Caches one answer row's title, background container and selection indicator, so
 * QuestionListAdapter can rebind a recycled row without looking the views up again.
 */
package com.syvivex.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class QuestionItemViewHolder {

    TextView titleView;

    LinearLayout containerView;

    ImageView indicatorView;

    final QuestionListAdapter adapter;

    /**
     * @param questionListAdapter
     */
    QuestionItemViewHolder(QuestionListAdapter questionListAdapter) {
        adapter = questionListAdapter;
    }
}
