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
     * uploading also serves as the menu-shown state. Each click flips it and sets the menu to
     * VISIBLE (0) or GONE (8).
     */
    public final void onClick(View view) {
        if (!activity.uploading) {
            activity.uploading = true;
            activity.menuLayout.setVisibility(0);
        } else {
            activity.uploading = false;
            activity.menuLayout.setVisibility(8);
        }
    }
}
