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
    public void onScrollStateChanged(AbsListView view, int scrollState, int lastVisibleIndex) {
        // Touch-scrolled until the last row (one past the header) shows: ask for the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && lastVisibleIndex >= view.getCount()) {
            activity.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int totalAllCount) {

    }

    @Override
    public void onRefresh(int totalAllCount) {
        // Pulling the header down starts again at page 1.
        activity.pageNum = 1;
        activity.loadMore();
    }
}
