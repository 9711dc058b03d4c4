package com.syvivex.view;

import android.widget.AbsListView;

/** Told by RefreshListView of scrolling and of a pull-down refresh. */
public interface OnListScrollListener {
	/** lastVisibleIndex: one past the last visible row (header counted). */
	void onScrollStateChanged(AbsListView view, int scrollState, int lastVisibleIndex);

	/** refreshState: 1 while the header is refreshing, else 0. */
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int refreshState);

	/** The header was pulled down and released; refreshState is 1. */
	void onRefresh(int refreshState);
}
