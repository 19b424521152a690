/*
 * Delivers a chat reply list to a TextCallback after dismissing the loading dialog; unlike the
 * other handlers it passes the whole raw JSON string on success, so the caller must parse the list
 * itself.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import cn.obdano.mzgame.douniu.MsgBox;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyListHandler extends Handler {
    final FriendManager friendManager;
    private final MsgBox loadingDialog;
    private final TextCallback resultCallback;

    ReplyListHandler(FriendManager friendManager, MsgBox loadingDialog, TextCallback resultCallback) {
        this.friendManager = friendManager;
        this.loadingDialog = loadingDialog;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Dismissing before the switch closes the dialog even for ignored what values or null
        // replies.
        this.loadingDialog.dismiss();

        switch (msg.what) {
            case 1:
                this.resultCallback.onFailure("网络连接失败，请检查网络设置！");
                break;
            case 2:
                // msg.obj must be a String here, or the cast throws ClassCastException.
                String friendList = (String) msg.obj;

                if (friendList != null) {
                    try {
                        JSONObject sResult = new JSONObject(friendList);
                        String result = sResult.getString("Result");

                        // For a reply like {"Result":"1",...} onSuccess gets that same full
                        // string; any other Result forwards ErrorMsg.
                        if (result.equals("1"))
                            this.resultCallback.onSuccess(friendList);
                        else {
                            String errorMsg = sResult.getString("ErrorMsg");
                            this.resultCallback.onFailure(errorMsg);
                        }
                    } catch (JSONException e) {
                        this.resultCallback.onFailure("获取灌水回复列表失败");
                    }
                }

                break;
        }
    }
}
