/*
 * Handles upload results on the handler's thread. Message 5 means a network failure, message 4
 * carries the server reply string in obj, and other codes are ignored.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

/**
 * UploadHandler——消息处理器（图像上传处理）。
 */
final class UploadHandler extends Handler {
    final ImageDetailActivity activity;

    UploadHandler(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;

            case 5:
                // The dialog is null-checked before dismissing, as in case 5.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                MsgBox.show(activity, "网络连接失败，请检查网络设置！", true);
                return;

            case 4:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                String reply = (String) message.obj;
                try {
					// Any exception while handling the reply is shown as an avatar upload failure
					// instead of propagating.
					ImageDetailActivity.handleUploadResult(activity, reply);
				} catch (Exception e) {
					MsgBox.show(this.activity, "上传头像失败！", true);
				}
                return;
        }
    }
}
