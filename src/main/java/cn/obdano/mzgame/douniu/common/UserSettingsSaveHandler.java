/*
 * Reports whether saving user settings succeeded through a TextCallback, giving a fixed success
 * text when Result is "1" and the server's ErrorMsg otherwise; what 1 means the request could not
 * be sent.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSettingsSaveHandler extends Handler {
    final FriendManager friendManager;
    private final TextCallback resultCallback;

    UserSettingsSaveHandler(FriendManager friendManager, TextCallback resultCallback) {
        this.friendManager = friendManager;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                this.resultCallback.onFailure("网络连接失败，请检查网络设置！");
                break;
            case 2:
                String friendList = (String) msg.obj;

                // Nothing is reported when what 2 arrives with a null reply.
                if (friendList != null) {
                    try {
                        JSONObject sResult = new JSONObject(friendList);
                        String result = sResult.getString("Result");

                        if (result.equals("1"))
                            this.resultCallback.onSuccess("修改用户设置成功");
                        else {
                            String errorMsg = sResult.getString("ErrorMsg");
                            this.resultCallback.onFailure(errorMsg);
                        }
                    } catch (JSONException e) {
                        this.resultCallback.onFailure("修改用户设置失败");
                    }
                }

                break;
        }
    }
}
