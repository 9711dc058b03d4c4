/*
 * Drives paging of the property list. onScroll stores the index just past the last visible row in
 * the activity's lastVisible. onScrollStateChanged loads more when a touch scroll begins at that
 * position, and onRefresh resets pageNum to 1 and reloads.
 */
package com.syvivex.activity;

import android.widget.AbsListView;

import com.syvivex.view.OnListScrollListener;

class PropertyListScrollListener implements OnListScrollListener{

	final PropertyListActivity activity;
	
	PropertyListScrollListener(PropertyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState, int lastVisible) {
		int count = activity.listAdapter.getCount();
		// 滑动到列表末尾时加载更多
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && activity.lastVisible == count + 1) {
			PropertyListActivity.loadList(activity,true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount,int footerViewsCount) {
		activity.lastVisible = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onRefresh(int firstVisibleItem) {
		activity.pageNum = 1;
		// The page number is reset before the call, so the reload starts from the first page.
		PropertyListActivity.loadList(activity,false);
		
	}
	
}
