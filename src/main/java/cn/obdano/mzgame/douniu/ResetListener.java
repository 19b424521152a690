/*
 * Resets the first-launch flag: the button text changes to show the reset, and
 * AppSettings.setFirstCreate is called with true. Repeated clicks do the same.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.Button;

import cn.obdano.mzgame.douniu.common.AppSettings;

/**
 * ResetListener——重置按钮监听器。
 */
final class ResetListener implements View.OnClickListener {
    final LoginActivity activity;
    private final Button resetButton;

    ResetListener(LoginActivity loginActivity, Button button) {
        activity = loginActivity;

        resetButton = button;
    }

    public final void onClick(View view) {
        resetButton.setText("已重置");
        AppSettings.setFirstCreate(true, activity);
    }
}
