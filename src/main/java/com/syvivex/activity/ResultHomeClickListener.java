/*
 * Returns from the encash result page to the main screen, clearing screens above an existing main
 * activity through CLEAR_TOP with SINGLE_TOP, and finishes the result page after starting it.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击返回首页 <br>
 */

class ResultHomeClickListener implements View.OnClickListener {

    private final AccountEncashResultActivity activity;

    /**
     * @param activity
     */
    ResultHomeClickListener(AccountEncashResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//防止Home重新执行oncreate()
        activity.startActivity(intent);
        activity.finish();
    }
}
