/*
 * Rotates the activity's bitmap a quarter turn clockwise, recycles the old bitmap and shows the
 * new one. Nothing happens when no bitmap is loaded.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

/**
 * RotateRightListener——“向右”按钮listener。
 */
final class RotateRightListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    RotateRightListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    public final void onClick(View view) {
        if (activity.bitmap != null) {
            int width = activity.bitmap.getWidth();
            int height = activity.bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Positive angles turn clockwise; the result swaps width and height, so 300 by 200
            // becomes 200 by 300.
            matrix.setRotate(90F);
            Bitmap rotated;
            try {
                rotated = Bitmap.createBitmap(activity.bitmap, 0, 0, width, height, matrix,
                        true);
            } catch (OutOfMemoryError e) {
                Toast.makeText(activity, "图片创建失败，请裁剪", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            activity.bitmap.recycle();
            activity.bitmap = rotated;
            activity.imageView.setImageBitmap(rotated);
        }
    }
}
