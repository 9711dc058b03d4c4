package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvestmentPasswordWatcher implements TextWatcher {

    private final InvestmentSureActivity activity;

    /**
     * Fixed at construction and sent with every password submitted from this field.
     */
    private final String code;

    /**
     * @param investmentSureActivity
     * @param string
     */
    InvestmentPasswordWatcher(InvestmentSureActivity investmentSureActivity, String string) {
        this.activity = investmentSureActivity;
        this.code = string;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs == null)
            return;

        // At six characters or more, the dialog closes and the code and entered text go to
        // submitInvestment.
        if (cs.length() >= 6) {
            activity.dismissDialog();
            String tranPass = cs.toString();
            activity.submitInvestment(code, tranPass);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
