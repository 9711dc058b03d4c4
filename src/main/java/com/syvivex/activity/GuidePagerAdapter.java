/*
 * Pages through the guide activity's prebuilt pageViews list. Each page object is the view itself:
 * it is added to the container when instantiated and removed when destroyed, and isViewFromObject
 * matches by identity.
 */
package com.syvivex.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvivex.utils.DebugLog;

class GuidePagerAdapter extends PagerAdapter {

    private final GuidePageActivity activity;

    /**
     * @param activity
     */
    GuidePagerAdapter(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance comes back whenever a position is shown again, so destroyItem has
        // to have removed it from the container before this runs.
        container.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DebugLog.log("position>>>>>>>>>>>>>>>>:" + position);
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
