/*
 * Handler that receives an insure query reply as a String in msg.obj and extracts the insure gold
 * with UserInfoActivity.parseInsureGold. It shows that value next to the cached gold from
 * GameConfig and sets the seek bar to the insure share. It also stores the value in the activity's
 * pendingValue for later seek bar drags.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class UserInfoInsureQueryHandler extends Handler {
    final UserInfoActivity activity;

    // 用户信息
    private final GameConfig userInfo;
    // 存储
    private final TextView goldView;
    // 银行
    private final TextView insureView;
    // 存取进度
    private final SeekBar seekBar;

    UserInfoInsureQueryHandler(UserInfoActivity a, GameConfig g, TextView t1, TextView t2, SeekBar s) {
        activity = a;
        userInfo = g;
        goldView = t1;
        insureView = t2;
        seekBar = s;
    }

    @Override
    public void handleMessage(Message msg) {
        // Parse errors are only logged, and a null result leaves the views unchanged.
        String data = (String) msg.obj;
        try {
            String iGold = UserInfoActivity.parseInsureGold(data);
            if (iGold != null) {
                // A non-numeric string throws NumberFormatException here, before any field or view
                // changes, and the catch only prints it.
                int insureGold = Integer.valueOf(iGold);
                // The server value becomes pendingValue, the base that seek bar drags are measured
                // against.
                activity.pendingValue = insureGold;
                // Gold comes from the shared GameConfig, not from the reply.
                int gold = userInfo.gold;
                goldView.setText(String.valueOf(gold));
                insureView.setText(iGold);
                // The bar shows insure's share: 300 insure with 700 gold gives 30. If both are 0,
                // NaN casts to 0.
                seekBar.setProgress((int) ((((float) insureGold) / ((float) (insureGold + gold))) * 100.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
