package cn.obdano.mzgame.douniu;

import android.widget.SeekBar;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class UserInfoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UserInfoActivity activity;

    // 存储
    private final TextView goldView;
    // 银行
    private final TextView insureView;

    UserInfoSeekBarListener(UserInfoActivity a, TextView t1, TextView t2) {
        activity = a;
        goldView = t1;
        insureView = t2;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user recompute; setProgress from code is ignored.
        if (fromUser) {
            GameConfig userInfo = GameConfig.getInstance();
            // Progress 0–100 splits the total of gold plus pendingValue. For a total of 1000
            // at 30, gold is 300 and the rest is 700. Float to int truncates.
            int gold = (int) (progress / 100.0f * ((float) (userInfo.gold + activity.pendingValue)));
            int insureGold = (userInfo.gold + activity.pendingValue) - gold;
            // Stores the change relative to the current pendingValue.
            activity.insureGoldAmount = gold - activity.pendingValue;
            goldView.setText(String.valueOf(insureGold));
            insureView.setText(String.valueOf(gold));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
