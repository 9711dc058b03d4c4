/*
 * Enables or disables the activity's recharge button whenever the amount text changes, and sets
 * its background colour to match. InputWatcher's own onTextChanged runs first.
 */
package com.syvivex.activity;

import android.text.TextUtils;

import com.syvivex.utils.InputWatcher;

/**
 * 活期转入输入框控制 <br>
 */

class AccountRechargeTextWatcher extends InputWatcher {

    private final AccountRechargeActivity activity;

    /**
     * @param activity
     */
    AccountRechargeTextWatcher(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // An empty field or an amount of 0 (only zeros and dots) keeps recharge disabled.
        if (TextUtils.isEmpty(s) || s.toString().matches("[0.]*")) {
            activity.rechargeButton.setEnabled(false);
            activity.rechargeButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        } else {
            // Only text made entirely of zeros and dots, such as "0.00" or ".", stays disabled, so
            // "0.5" or "12" enables the button.
            activity.rechargeButton.setEnabled(true);
            activity.rechargeButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
        }
    }



}
