/*
 * Serves the guide pages in NewFeaturesActivity.pages to a ViewPager. A page's view is added when
 * the pager asks for it and removed when the pager drops it.
 */
package cn.obdano.mzgame.douniu;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager over activity.pages, the guide pages. Each page's view is also its key object.
 */
final class GuidePagerAdapter extends PagerAdapter {

    GuidePagerAdapter(NewFeaturesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)activity.pages.get(position));
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView((View)activity.pages.get(position));
        return activity.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    final NewFeaturesActivity activity;
}
