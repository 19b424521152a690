/*
 * Runs HttpRequest.postData with the given params and user string on a separate thread. Exceptions
 * are caught and dropped, and no message reaches the activity's handler from this class.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class UserInfoRequestThread extends Thread {
    final UserInfoActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;
    // 请求参数
    private final String params;
    // 用户数据
    private final String xUser;

    UserInfoRequestThread(UserInfoActivity a, HttpRequest httpR, String params, String xUser) {
        activity = a;
        httpRequest = httpR;
        this.params = params;
        this.xUser = xUser;
    }

    public void run() {
        try {
            this.httpRequest.postData(this.params, this.xUser);
        } catch (Exception e) {
            // 请求失败时忽略
        }
    }
}
