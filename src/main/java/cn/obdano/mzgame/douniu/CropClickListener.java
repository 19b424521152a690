/*
 * Opens the CropImage screen for the current bitmap with request code 1. The bitmap is first saved
 * under a fresh file name, and the saved bytes go along under the key "data".
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.AppSettings;

/**
 * “裁剪”按钮实现类。
 */
final class CropClickListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    CropClickListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    public final void onClick(View view) {
        try {
            Intent intent = new Intent(activity, CropImage.class);
            Bundle bundle = new Bundle();
            String fileName = ImageDetailActivity.createImageFileName();
            byte imageData[] = ImageDetailActivity.saveBitmap(activity.bitmap, fileName);
            // When saving yields no bytes, imagePath stays unchanged and the crop screen still
            // starts, only without the data extra.
            if (imageData != null) {
                activity.imagePath = (new StringBuilder(String.valueOf(AppSettings.headDir))).append(fileName).toString();
                bundle.putByteArray("data", imageData);
                intent.putExtras(bundle);
            }
            activity.startActivityForResult(intent, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
            ExceptionLogger.logException(exception);
        }
    }
}
