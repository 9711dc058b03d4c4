/*
 * Callback pair through which XListView asks its owner to reload or to append rows.
 */
package com.syvivex.view;

/** Told by XListView when the header is pulled (onRefresh) and when more rows are wanted (onLoadMore). */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
