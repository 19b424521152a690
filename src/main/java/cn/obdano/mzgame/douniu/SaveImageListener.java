/*
 * Saves the current bitmap under a fresh file name, points imagePath at that file in the head
 * directory, and starts the upload.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.AppSettings;

/**
 * “保存”按钮实现类。
 */
final class SaveImageListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    SaveImageListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    public final void onClick(View view) {
        String fileName = ImageDetailActivity.createImageFileName();
        ImageDetailActivity.saveBitmap(activity.bitmap, fileName);
        // The path is built from the same name passed to saveBitmap, before startUpload runs.
        activity.imagePath = (new StringBuilder(String.valueOf(AppSettings.headDir))).append(fileName).toString();
        ImageDetailActivity.startUpload(activity);
    }
}
