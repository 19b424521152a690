/*
 * Background thread that sends one multipart POST made of the header bytes, the image file and the
 * footer bytes, along with the xUser value and the activity's boundary. Only failure is reported
 * from here: any exception sends message 5 to the activity's handler and is logged.
 */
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
    private final byte[] footerBytes;
    private final String xUser;
    private final byte[] headerBytes;
    private final HttpRequest uploader;

    UploadThread(ImageDetailActivity imageDetailActivity, HttpRequest uploader, byte[] headerBytes, File file, byte[] footerBytes, String xUser) {
        activity = imageDetailActivity;
        this.uploader = uploader;
        this.headerBytes = headerBytes;
        this.file = file;
        this.footerBytes = footerBytes;
        this.xUser = xUser;
    }

    public final void run() {
        try {
            uploader.postMultipart(headerBytes, file, footerBytes, xUser, activity.boundary);
        } catch (Exception e) {
            // Message 5 is the code UploadHandler turns into the network error box.
            Message message = activity.handler.obtainMessage(5);
            activity.handler.sendMessage(message);
            ExceptionLogger.logException(e);
        }
    }
}
