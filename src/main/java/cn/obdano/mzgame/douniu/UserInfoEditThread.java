package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * Runs the edit POST off the main thread.
 */
final class UserInfoEditThread extends Thread {
    final UserInfoActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;
    // URL地址
    private final String url;
    // 用户数据
    private final String sendData;

    UserInfoEditThread(UserInfoActivity a, HttpRequest httpR, String u, String d) {
        activity = a;
        httpRequest = httpR;
        url = u;
        sendData = d;
    }

    public void run() {
        try {
            this.httpRequest.postData(this.url, this.sendData);
        } catch (Exception e) {
            Message handlerMsg = this.activity.handler.obtainMessage(2);
            this.activity.handler.sendMessage(handlerMsg);
        }
    }
}
