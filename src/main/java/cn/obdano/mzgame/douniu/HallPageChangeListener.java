package cn.obdano.mzgame.douniu;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class HallPageChangeListener implements ViewPager.OnPageChangeListener {

    HallPageChangeListener(GameHallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Log.i("status", "arg0");
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // stationType is the reverse of the pager index. Page 0 sets 1 and highlights the hog
        // button; page 1 sets 0 and highlights the ordinary button. Other indexes change nothing.
        if (arg0 == 0) {
            activity.stationType = 1;
            activity.hogButton.setBackgroundResource(R.drawable.btn_hog_press);
            activity.ordinaryButton.setBackgroundResource(R.drawable.btn_ordinary);
        } else if (arg0 == 1) {
            activity.stationType = 0;
            activity.hogButton.setBackgroundResource(R.drawable.btn_hog);
            activity.ordinaryButton.setBackgroundResource(R.drawable.btn_ordinary_press);
        }
    }

    final GameHallActivity activity;
}
