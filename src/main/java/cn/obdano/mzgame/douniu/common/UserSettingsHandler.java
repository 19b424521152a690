/*
 * Extracts the VerifyMode field from a settings reply and hands it to a TextCallback as a String,
 * or hands over an error text; what 1 is reported as a network failure and other what values are
 * ignored.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSettingsHandler extends Handler {
    final FriendManager friendManager;
    private final TextCallback resultCallback;

    UserSettingsHandler(FriendManager friendManager, TextCallback resultCallback) {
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
                String userSettings = (String) msg.obj;

                // A null reply under what 2 triggers no callback.
                if (userSettings != null) {
                    try {
                        JSONObject sResult = new JSONObject(userSettings);
                        String result = sResult.getString("Result");

                        if (result.equals("1")) {
                            // VerifyMode is read with getString, so a numeric value comes back as
                            // its text form, e.g. 2 becomes "2".
                            String verifyMode = sResult.getString("VerifyMode");
                            this.resultCallback.onSuccess(verifyMode);
                        } else {
                            String errorMsg = sResult.getString("ErrorMsg");
                            this.resultCallback.onFailure(errorMsg);
                        }
                    } catch (JSONException e) {
                        this.resultCallback.onFailure("获取用户设置失败");
                    }
                }

                break;
        }
    }
}
