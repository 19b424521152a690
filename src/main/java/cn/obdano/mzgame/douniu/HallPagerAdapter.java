/*
 * Shows the hall pages from the activity's pageViews list. Each page is added to the pager on
 * demand, and the view itself is returned as its key. isViewFromObject can therefore compare
 * identity. Nothing is saved or restored across state changes.
 */
package cn.obdano.mzgame.douniu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class HallPagerAdapter extends PagerAdapter {

    HallPagerAdapter(GameHallActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Removes the view at this position in pageViews rather than the object passed in, so the list
     * must not change order while pages are live.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)activity.pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base PagerAdapter returns POSITION_UNCHANGED, so the pager does not re-create pages
        // when notified of changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView((View)activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means no pager state is kept.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    final GameHallActivity activity;
}
