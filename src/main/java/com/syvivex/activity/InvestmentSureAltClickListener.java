/*
 * Handles the pay-password dialog's buttons for the investment confirm screen. The exchange button
 * closes the dialog and switches pay method; any other view closes it and cancels payment, with
 * the dismiss done before cancelPay.
 */
package com.syvivex.activity;

import android.view.View;

class InvestmentSureAltClickListener implements View.OnClickListener {

    private final InvestmentSureActivity activity;

    /**
     * @param activity
     */
    InvestmentSureAltClickListener(InvestmentSureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paypassworddialog_exchange:
                activity.dismissDialog();
                activity.exchangePayMethod();
                break;
            default:
                activity.dismissDialog();
                activity.cancelPay();
                break;
        }
    }
}
