/*
 * Sends the profile edit request on its own thread through HttpRequest.postData with the given
 * params and user string. If the call throws, it posts message 2 to the activity's handler, which
 * UserInfoHandler shows as a network failure after dismissing the loading dialog.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserInfoEditThread extends Thread {
    final UserInfoActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;
    // 请求参数
    private final String params;
    // 用户数据
    private final String xUser;

    UserInfoEditThread(UserInfoActivity a, HttpRequest httpR, String params, String xUser) {
        activity = a;
        httpRequest = httpR;
        this.params = params;
        this.xUser = xUser;
    }

    public void run() {
        try {
            this.httpRequest.postData(this.params, this.xUser);
        } catch (Exception e) {
            Message handlerMsg = this.activity.handler.obtainMessage(2);
            this.activity.handler.sendMessage(handlerMsg);
        }
    }
}
