/*
 * Keeps the dot row of the new-features guide in step with the pager. Every selection repaints all
 * indicators, so the array needs one entry per page.
 */
package cn.obdano.mzgame.douniu;

import android.support.v4.view.ViewPager;

/**
 * Moves the focused dot to the selected guide page.
 */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    GuidePageChangeListener(NewFeaturesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        for (int i = 0; i < activity.indicators.length; i++) {
            // All dots are repainted, not just the old and new ones, so no previous index has to
            // be kept. Selecting page 2 of 4 focuses dot 2 and resets dots 0, 1 and 3.
            activity.indicators[i].setBackgroundResource(i == arg0 ? R.drawable.page_indicator_focused
                    : R.drawable.page_indicator);
        }
    }

    final NewFeaturesActivity activity;
}
