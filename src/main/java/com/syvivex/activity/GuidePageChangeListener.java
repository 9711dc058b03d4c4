/*
 * Keeps the guide screen's indicator in step with the pager. Each newly selected page index is
 * stored as the activity's currentPage before refreshIndicator runs, so the refresh reads the new
 * page.
 */
package com.syvivex.activity;

import android.support.v4.view.ViewPager;

import com.syvivex.utils.DebugLog;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuidePageActivity activity;

    /**
     * @param activity
     */
    GuidePageChangeListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.log("position>>>>>>>>>>>>>>>>:" + position);
        activity.currentPage = position;
        activity.refreshIndicator();
    }
}
