/*
 * Recomputes the order total on the commodity submit screen each time the quantity text changes.
 * Empty text, or text starting with 0, shows ￥ and a formatted 0.00. Otherwise the activity checks
 * the count, stores it in goodCount and shows the rounded unit price times that count.
 * beforeTextChanged and afterTextChanged do nothing.
 */
package com.syvivex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.syvivex.utils.DebugLog;

/**
 * 商品购买数量监听 <br>
 */

// 文本监听
class CommodityCountWatcher implements TextWatcher {

    private final CommoditySubmitActivity activity;

    /**
     * @param activity
     */
    CommodityCountWatcher(CommoditySubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (TextUtils.isEmpty(cs)) {
            activity.totalPriceView.setText("￥"+activity.formatAmount("0.00"));
            return;
        } else {
            // 如果输入0的数字
            if (cs.toString().startsWith("0")) {
                // A leading zero, as in "0" or "05", shows a zero total and leaves goodCount at
                // its previous value.
                activity.totalPriceView.setText("￥"+activity.formatAmount("0.00"));
            } else {
                // 如果输入1,2,3数字
                activity.checkGoodCount(cs.toString());
                // parseInt throws NumberFormatException for text that is not a plain int, such as
                // "1a" or "99999999999".
                activity.goodCount = Integer.parseInt(cs.toString());
                DebugLog.log("goodCount:" + activity.goodCount + ";currentPriceDouble:" + activity.currentPriceDouble +";all："+activity.roundPrice(activity.currentPriceDouble
                        * activity.goodCount));
                // For example, currentPriceDouble 12.5 and a count of 3 give roundPrice(37.5),
                // which formatAmount turns into the text after ￥.
                activity.totalPriceView.setText("￥"+activity.formatAmount(String.valueOf(activity.roundPrice(activity.currentPriceDouble
                        * activity.goodCount))));

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
