package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserInfoRequestThread extends Thread {
    final UserInfoActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;
    // URL地址
    private final String url;
    // 用户数据
    private final String sendData;

    UserInfoRequestThread(UserInfoActivity a, HttpRequest httpR, String u, String d) {
        activity = a;
        httpRequest = httpR;
        url = u;
        sendData = d;
    }

    /**
     * Failures are dropped and no message is sent.
     */
    public void run() {
        try {
            this.httpRequest.postData(this.url, this.sendData);
        } catch (Exception e) {
            // 请求失败时忽略
        }
    }
}
