package cn.obdano.mzgame.douniu;

import android.os.Message;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.net.HttpRequest;

import java.io.File;

/**
 * UploadThread——图像上传线程。
 */
final class UploadThread extends Thread {
    final ImageDetailActivity activity;
    private final File file;
    private final byte[] extraBytes;
    private final String remoteName;
    private final byte[] imageBytes;
    private final HttpRequest uploader;

    UploadThread(ImageDetailActivity imageDetailActivity, HttpRequest uploader, byte[] imageBytes, File file, byte[] extraBytes, String remoteName) {
        activity = imageDetailActivity;
        this.uploader = uploader;
        this.imageBytes = imageBytes;
        this.file = file;
        this.extraBytes = extraBytes;
        this.remoteName = remoteName;
    }

    /**
     * Runs off the UI thread. Only failure is reported here, as message 5 on the activity's
     * handler, and the exception is logged after sending.
     */
    public final void run() {
        try {
            uploader.postMultipart(imageBytes, file, extraBytes, remoteName, activity.boundary);
        } catch (Exception e) {
            Message message = activity.handler.obtainMessage(5);
            activity.handler.sendMessage(message);
            ExceptionLogger.logException(e);
        }
    }
}
