/*
 * Routes the same buttons as the alternate listener: the exchange button dismisses the dialog and
 * then calls exchangePayMethod. For any other view, cancelPay runs before the dialog is dismissed.
 */
package com.syvivex.activity;

import android.view.View;

// 点击支付方式监听
class InvestmentSureClickListener implements View.OnClickListener {

    private final InvestmentSureActivity activity;

    /**
     * @param activity
     */
    InvestmentSureClickListener(InvestmentSureActivity activity) {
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
                activity.cancelPay();
                activity.dismissDialog();
                break;
        }
    }
}
