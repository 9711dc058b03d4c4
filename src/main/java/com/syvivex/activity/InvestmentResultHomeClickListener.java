/*
 * Returns from the investment result page to the main screen. CLEAR_TOP with SINGLE_TOP removes
 * the screens above an existing main activity in the task and delivers the intent to it.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击返回首页 <br>
 */

class InvestmentResultHomeClickListener implements View.OnClickListener {

    private final InvestmentResultActivity activity;

    /**
     * @param activity
     */
    InvestmentResultHomeClickListener(InvestmentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//防止Home重新执行oncreate()
        activity.startActivity(intent);
    }
}
