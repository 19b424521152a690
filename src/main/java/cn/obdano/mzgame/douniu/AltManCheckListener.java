/*
 * Reacts to a check-box change in UserInfoActivity: when this box turns on, it clears
 * womanCheckBox and secrecyCheckBox on that activity.
 */
package cn.obdano.mzgame.douniu;

import android.widget.CompoundButton;

final class AltManCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoActivity activity;

    AltManCheckListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Turning the box off leaves the other two boxes as they are.
        if (isChecked) {
            activity.womanCheckBox.setChecked(false);
            activity.secrecyCheckBox.setChecked(false);
        }
    }
}
