/*
 * Posts the request body to the given URL on a worker thread. If postData throws, it sends message
 * 3 to the activity's handler, which TaskMessageHandler shows as a network failure after
 * dismissing the loading dialog. Success is not reported from this class.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.net.HttpRequest;

final class TaskRequestRunnable implements Runnable {
    final TaskActivity activity;

    // 网络请求
    private final HttpRequest httpRequest;
    // URL地址
    private final String url;
    // 请求内容
    private final String sendData;

    TaskRequestRunnable(TaskActivity a, HttpRequest httpR, String url, String sendD) {
        activity = a;
        httpRequest = httpR;
        this.url = url;
        sendData = sendD;
    }

    public void run() {
        try {
            this.httpRequest.postData(this.url, this.sendData);
        } catch (Exception e) {
            Message handlerMsg = this.activity.handler.obtainMessage(3);
            this.activity.handler.sendMessage(handlerMsg);
        }
    }
}
