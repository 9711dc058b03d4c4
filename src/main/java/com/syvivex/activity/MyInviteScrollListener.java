/*
 * Drives paging and refresh for the invite list. onScroll stores in activity.lastVisibleItem the
 * index just past the visible rows. onScrollStateChanged calls loadData when a touch scroll starts
 * while that value equals the adapter count plus one. onRefresh resets pageNum to 1 before
 * loading.
 */
package com.syvivex.activity;

import android.widget.AbsListView;

import com.syvivex.view.OnListScrollListener;

class MyInviteScrollListener implements OnListScrollListener {
	final MyInviteActivity activity;
	
	MyInviteScrollListener(MyInviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState, int lastVisibleIndex) {
		int count = activity.inviteAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& activity.lastVisibleItem == (count + 1)) {
			activity.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int refreshState) {

		activity.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onRefresh(int refreshState) {
		activity.pageNum = 1;
		activity.loadData();
	}

}
