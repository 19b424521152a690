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
            // Progress 0–100 is the strongbox's share of gold plus pendingValue. For a total of
            // 1000 at 30, the strongbox holds 300 and the gold is 700. Float to int truncates.
            int insureGold = (int) (progress / 100.0f * ((float) (userInfo.gold + activity.pendingValue)));
            int gold = (userInfo.gold + activity.pendingValue) - insureGold;
            // Stores the change relative to the current pendingValue.
            activity.insureGoldAmount = insureGold - activity.pendingValue;
            goldView.setText(String.valueOf(gold));
            insureView.setText(String.valueOf(insureGold));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
