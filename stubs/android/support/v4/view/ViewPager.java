// Stand-in for support-v4's ViewPager: a plain pager that shows the adapter's current page and
// moves on setCurrentItem (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;
	private int shownItem;
	private Object shownObject;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		adapter.pager = this;
		currentItem = 0;
		shownObject = null;
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0)
			return;
		currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		populate();
		// Fires even when the page does not change; support-v4 skips onPageSelected then.
		if (listener != null) {
			listener.onPageSelected(currentItem);
			listener.onPageScrolled(currentItem, 0f, 0);
			listener.onPageScrollStateChanged(0); // idle
		}
	}

	// destroys the page shown and instantiates the current one
	void populate() {
		adapter.startUpdate(this);
		if (shownObject != null)
			adapter.destroyItem(this, shownItem, shownObject);
		// Only the current page exists; support-v4 also keeps neighbouring pages instantiated.
		shownObject = currentItem < adapter.getCount() ? adapter.instantiateItem(this, currentItem) : null;
		shownItem = currentItem;
		adapter.finishUpdate(this);
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
