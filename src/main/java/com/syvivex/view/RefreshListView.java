/*
 * Registers itself as both the scroll listener and the XListView listener, then forwards each
 * event to the single OnListScrollListener set later; while none is set, events are dropped. A
 * pull-down refresh reaches the listener as onRefresh(1), and onLoadMore is left empty.
 */
package com.syvivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * The list of bills and other pages: XListView's pull-down header, with scroll events and the
 * refresh handed to one OnListScrollListener. Paging is left to the listener (end of list reached).
 */
public class RefreshListView extends XListView implements AbsListView.OnScrollListener, XListViewListener {
	private OnListScrollListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A list view holds one scroll listener, so a later setOnScrollListener call from a caller
		// would cut off this forwarding.
		setOnScrollListener(this);
		setXListViewListener(this);
	}

	public void setonRefreshListener(OnListScrollListener listener) {
		this.listener = listener;
	}

	/** Hides the header after a refresh or page load ends. */
	public void completeRefresh() {
		stopRefresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listener != null)
			listener.onScrollStateChanged(view, scrollState, getLastVisiblePosition() + 1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener != null)
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, isRefreshing() ? 1 : 0);
	}

	@Override
	public void onRefresh() {
		if (listener != null)
			listener.onRefresh(1);
	}

	@Override
	public void onLoadMore() {
	}
}
