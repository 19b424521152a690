/*
 * Main-thread handler for the reply to a bank transfer, with msg.obj holding the raw JSON text. It
 * shares state with UserInfoActivity through its loadingDialog, pendingValue, insureGoldAmount and
 * beanNumberView fields, and with the GameConfig it was given through that object's gold field.
 * Both amount views and the seek bar are rewritten from whichever amounts win: the server's
 * amounts on success, the stored ones otherwise.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class UserInfoTransferHandler extends Handler {
    final UserInfoActivity activity;

    // 用户信息
    private final GameConfig userInfo;
    // 存储
    private final TextView goldView;
    // 银行
    private final TextView insureView;
    // 存取进度
    private final SeekBar seekBar;

    UserInfoTransferHandler(UserInfoActivity a, GameConfig g, TextView t1, TextView t2, SeekBar s) {
        activity = a;
        userInfo = g;
        goldView = t1;
        insureView = t2;
        seekBar = s;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply closes the dialog first, even one that is ignored.
        activity.loadingDialog.dismiss();
        // msg.obj must be a String or null; any other type makes this cast throw
        // ClassCastException outside the try.
        String data = (String) msg.obj;
        // Null or "[" is treated as no usable reply.
        if (data != null && !data.equals("[")) {
            try {
                JSONObject json = new JSONObject(data);
                // On "1", the server amounts replace gold and pendingValue. Otherwise the bar
                // and both amounts snap back to the stored ones.
                if (json.getString("Result").equals("1")) {
                    String goldText = json.getString("GameGold");
                    // A GameGold or InsureGold that is not an integer string throws into the
                    // catch. When only InsureGold is bad, gold has already changed but no view has
                    // been updated.
                    userInfo.gold = Integer.valueOf(goldText).intValue();
                    String iGold = json.getString("InsureGold");
                    activity.pendingValue = Integer.valueOf(iGold).intValue();
                    goldView.setText(goldText);
                    insureView.setText(iGold);
                    activity.beanNumberView.setText(goldText);
                } else {
                    // Progress is the bank's share as a percentage: pendingValue 300 and gold 700
                    // give 300 / 1000 * 100 = 30. The float casts keep the quotient from becoming
                    // 0. When both amounts are 0, the quotient is NaN and the int cast turns it
                    // into 0.
                    this.seekBar.setProgress((int) ((((float) activity.pendingValue) / ((float) (activity.pendingValue + userInfo.gold))) * 100.0f));
                    goldView.setText(String.valueOf(userInfo.gold));
                    insureView.setText(String.valueOf(activity.pendingValue));
                    MsgBox.show(activity, "保存数据不成功！", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The pending change is cleared in every case, including parse errors.
        activity.insureGoldAmount = 0;
    }
}
