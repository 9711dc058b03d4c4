// Stand-in for support-v4's PagerAdapter: the members the app's adapters override or call.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	ViewPager pager;

	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract boolean isViewFromObject(View view, Object object);

	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}

	public void destroyItem(View container, int position, Object object) {
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	public void startUpdate(View container) {
	}

	public void finishUpdate(View container) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Rebuilds the shown page at once; support-v4 notifies the pager, which then asks
	 * getItemPosition.
	 */
	public void notifyDataSetChanged() {
		if (pager != null)
			pager.populate();
	}
}
