/*
 * Reacts to a check-box change in UserInfoActivity: when this box turns on, it clears manCheckBox
 * and womanCheckBox on that activity.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

final class SecrecyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoActivity activity;

    SecrecyCheckListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Turning the box off leaves the other two boxes unchanged.
        if (isChecked) {
            activity.manCheckBox.setChecked(false);
            activity.womanCheckBox.setChecked(false);
        }
    }
}
