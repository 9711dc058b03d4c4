/*
 * Holds one crowdfunding list row's child views, looked up once when the row is inflated and
 * reused each time the adapter rebinds that row.
 */
package com.syvivex.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class CrowdFundingViewHolder {

    public TextView nameView;// 名字

    public ImageView stateView;// 产品状态

    public TextView rateView;// 利率

    public TextView daysView;// 期限

    public ImageView imageView;// 商品图片

    public ProgressBar progressBar;// 进度条

    final CrowdFundingActivity activity;

    public CrowdFundingViewHolder(CrowdFundingActivity activity) {
        this.activity = activity;
    }

}
