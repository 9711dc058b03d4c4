package com.syvivex.activity;

import android.widget.AbsListView;

import com.syvivex.view.OnListScrollListener;

// 监听上拉加载
class CrowdFundingScrollListener implements OnListScrollListener {

    private final CrowdFundingActivity activity;

    CrowdFundingScrollListener(CrowdFundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState, int totalItemCount) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int totalAllCount) {

    }

    @Override
    public void onReachBottom(int totalAllCount) {
        // Only reaching the bottom does anything, and every call asks for more regardless of
        // totalAllCount.
        activity.loadMore();
    }
}
