/*
 * Enables the forgot-password next button only while the phone field holds exactly 11 characters,
 * and sets its colour to match. The before and after callbacks do nothing.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 手机号码监听 <br>
 */

class ForgetPasswordPhoneWatcher implements TextWatcher {

    private final ForgetPasswordActivity activity;

    /**
     * @param activity
     */
    ForgetPasswordPhoneWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Only the length is checked, not the characters: 10 or 12 characters disable the button,
        // while any 11 characters enable it.
        if (TextUtils.isEmpty(cs) || cs.length() != 11) {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        } else {
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            activity.nextButton.setEnabled(true);
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
