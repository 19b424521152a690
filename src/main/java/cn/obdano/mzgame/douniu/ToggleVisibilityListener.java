package cn.obdano.mzgame.douniu;

import android.view.View;

/**
 * ToggleVisibilityListener——Menu切换的Listener。
 */
final class ToggleVisibilityListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    ToggleVisibilityListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    /**
     * isShowMenuLayout is the menu-shown state. Each click flips it and sets the menu to
     * VISIBLE (0) or GONE (8).
     */
    public final void onClick(View view) {
        if (!activity.isShowMenuLayout) {
            activity.isShowMenuLayout = true;
            activity.menuLayout.setVisibility(0);
        } else {
            activity.isShowMenuLayout = false;
            activity.menuLayout.setVisibility(8);
        }
    }
}
