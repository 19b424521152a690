/*
 * Handles replies to the profile save request on the UI thread. Message 1 carries the server's
 * JSON text, and message 2 marks a network failure. Both cases dismiss the loading dialog first
 * when it exists.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends Handler {
    final UserInfoActivity activity;

    UserInfoHandler(UserInfoActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                String data = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(data);
                    String result = json.getString("Result");
                    // Result codes: "1" calls saveForm before the success notice, "-1" means the
                    // nickname is empty or taken, "-2" means the edit failed, and "-999" means a
                    // server error; any other code shows nothing.
                    if (result.equals("1")) {
                        activity.saveForm();
                        MsgBox.show(activity, "个人信息修改成功！", false);
                        break;
                    } else if (result.equals("-1")) {
                        MsgBox.show(activity, "昵称为空或者已经存在！", false);
                        break;
                    } else if (result.equals("-2")) {
                        MsgBox.show(activity, "个人信息修改失败！", false);
                        break;
                    } else if (result.equals("-999")) {
                        MsgBox.show(activity, "服务异常！", false);
                        break;
                    }
                    break;
                } catch (JSONException e) {
                    MsgBox.show(activity, "个人信息修改失败！", false);
                }
                break;
            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                MsgBox.show(activity, "网络连接失败，请检查网络设置！", false);
                break;
        }
    }
}
