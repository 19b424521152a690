/*
 * Click listener that hands its activity and its three fixed views to the static
 * UserInfoActivity.transferInsureGold; it keeps no state beyond those references.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps both amount views and the seek bar so a click can pass them to transferInsureGold.
 */
final class UserInfoTransferClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    // 存储
    private final TextView goldView;
    // 银行
    private final TextView insureView;
    // 存取进度
    private final SeekBar seekBar;

    /**
     * t1 becomes the gold view and t2 the insure view, so swapping them at the call site swaps
     * what transferInsureGold reads and writes.
     */
    UserInfoTransferClickListener(UserInfoActivity a, TextView t1, TextView t2, SeekBar s) {
        activity = a;
        goldView = t1;
        insureView = t2;
        seekBar = s;
    }

    public void onClick(View v) {
        UserInfoActivity.transferInsureGold(activity, this.goldView, this.insureView, this.seekBar);
    }
}
