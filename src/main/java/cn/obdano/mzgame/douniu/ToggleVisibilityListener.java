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
     * VISIBLE or GONE.
     */
    public final void onClick(View view) {
        if (!activity.isShowMenuLayout) {
            activity.isShowMenuLayout = true;
            activity.menuLayout.setVisibility(View.VISIBLE);
        } else {
            activity.isShowMenuLayout = false;
            activity.menuLayout.setVisibility(View.GONE);
        }
    }
}
