/*
 * Extends ListView with a header row whose height follows a downward drag at the top of the list,
 * and a tappable footer row. Moves resize the header through showHeader. Lifting at or past
 * triggerHeight sets refreshing and calls onRefresh, and the owner ends it with stopRefresh. Load
 * more starts from a footer tap or from lifting while the last position is visible. It sets
 * loadingMore and calls onLoadMore until stopLoadMore. A load never starts during a refresh.
 */
package com.syvivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header (always present, so data rows start at position 1) and a
 * "load more" footer shown while setPullLoadEnable(true).
 */
public class XListView extends ListView {
	private final TextView header;
	private final TextView footer;
	private final int triggerHeight;
	private XListViewListener listener;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: the pull that arms a refresh, and also the footer's height.
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = makeRow(context);
		footer = makeRow(context);
		footer.setText("查看更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The header starts collapsed, and false makes it unselectable. It is added here once, so
		// it always holds position 0.
		setRowHeight(header, 0);
		addHeaderView(header, null, false);
	}

	private static TextView makeRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(0xFF757575);
		return row;
	}

	private static void setRowHeight(View row, int height) {
		// Keeps the params the list already gave the row, and only a row without any gets
		// full-width list params.
		ViewGroup.LayoutParams lp = row.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		row.setLayoutParams(lp);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		setRowHeight(footer, enable ? triggerHeight : 0);
		// ListView measures a row of height 0 as wrap_content: the cap keeps the footer hidden
		footer.setMaxHeight(enable ? triggerHeight : 0);
		// The footer is added on the first enable only. Disabling just collapses it, so after that
		// the list keeps one footer.
		if (enable && getFooterViewsCount() == 0)
			addFooterView(footer, null, false);
	}

	/** Marks whether a load-more request is in progress. */
	public void setLoadingMore(boolean loading) {
		loadingMore = loading;
		footer.setText(loading ? "正在加载..." : "查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("");
		setRowHeight(header, 0);
	}

	public void stopLoadMore() {
		setLoadingMore(false);
	}

	private void startLoadMore() {
		// No load starts while one runs, during a refresh, while disabled or without a listener.
		if (pullLoad && !loadingMore && !refreshing && listener != null) {
			setLoadingMore(true);
			listener.onLoadMore();
		}
	}

	private void showHeader(int height) {
		// The first line says refreshing, release to refresh (at or past triggerHeight) or pull
		// down; the time of the last refresh follows on a second line when one is set.
		header.setText((refreshing ? "正在刷新..." : height >= triggerHeight ? "松开刷新数据" : "下拉刷新")
				+ (refreshTime.length() > 0 ? "\n最后更新: " + refreshTime : ""));
		setRowHeight(header, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Layout params always exist here, because the constructor set the header's height.
		int height = header.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move after a lift has lastY -1 and counts as no movement, so a drag without a
			// fresh ACTION_DOWN does not jump.
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
				// The drag is damped: 100 px down adds 100 / 1.8 = 55 px of header, and an upward
				// drag shrinks it no lower than 0. Returning true keeps the list from scrolling
				// during the pull.
				showHeader(Math.max(0, height + (int) (dy / 1.8f)));
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (height > 0 && !refreshing) {
				// A long enough pull with a listener snaps the header to triggerHeight and starts
				// the refresh; a shorter one collapses it.
				if (height >= triggerHeight && listener != null) {
					refreshing = true;
					showHeader(triggerHeight);
					listener.onRefresh();
				} else {
					stopRefresh();
				}
			} else if (getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
