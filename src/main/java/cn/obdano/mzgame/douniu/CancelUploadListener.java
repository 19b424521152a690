/*
 * Click handler that cancels a photo upload: it plays the button sound, closes the loading dialog,
 * disconnects the given HttpRequest, then has the activity clear its upload thread.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.net.HttpRequest;

/**
 * 取消照片上传的Listener。<BR>
 */
final class CancelUploadListener implements View.OnClickListener {
    final ImageDetailActivity activity;
    private final HttpRequest uploader;

    CancelUploadListener(ImageDetailActivity imageDetailActivity, HttpRequest uploader) {
        activity = imageDetailActivity;
        this.uploader = uploader;
    }

    public final void onClick(View view) {
        SoundPlayer.getInstance().playButton(activity);
        activity.loadingDialog.dismiss();
        uploader.disconnect();
        ImageDetailActivity.clearUploadThread(activity);
    }
}
