package com.syvivex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvestmentPasswordWatcher implements TextWatcher {

    private final InvestmentSureActivity activity;

    /**
     * Fixed at construction and sent with every password submitted from this field.
     */
    private final String payId;

    /**
     * @param investmentSureActivity
     * @param payId
     */
    InvestmentPasswordWatcher(InvestmentSureActivity investmentSureActivity, String payId) {
        this.activity = investmentSureActivity;
        this.payId = payId;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs == null)
            return;

        // At six characters or more, the dialog closes and the pay id and entered text go to
        // submitInvestment.
        if (cs.length() >= 6) {
            activity.dismissDialog();
            activity.submitInvestment(payId, cs.toString());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
