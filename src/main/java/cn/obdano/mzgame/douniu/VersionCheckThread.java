/*
 * Runs the platform update request off the UI thread and hands the result to StartMessageHandler.
 * On success the raw reply goes out as message 1, even if it is null or empty. Any exception posts
 * message 4 instead, so startup can continue either way.
 */
package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.AppSettings;

/**
 * 联网线程
 *
 */
final class VersionCheckThread extends Thread {

    final StartActivity activity;

    private final String params;

    VersionCheckThread(final StartActivity activity, final String params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            String url = AppSettings.stageUrl;
            // The caller's params are encoded by StartActivity.encodeRequest and wrapped in the
            // same "m=api&input=" form used by the shop tasks.
            String param = "m=api&input=" + StartActivity.encodeRequest(this.params);
            String jsonString = StartActivity.postRequest(url, param);
            // obtainMessage ties the message to the activity's handler, so sendMessage delivers it
            // to handleMessage on that handler's thread.
            Message msg = this.activity.handler.obtainMessage(1);
            msg.obj = jsonString;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = this.activity.handler.obtainMessage(4);
            this.activity.handler.sendMessage(msg);
        }
    }

}
