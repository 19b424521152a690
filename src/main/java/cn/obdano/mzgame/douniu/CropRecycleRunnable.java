/*
 * Clears the crop view before recycling the given bitmap, so the view no longer references it when
 * its pixels are freed.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

final class CropRecycleRunnable implements Runnable {

    private final Bitmap bitmap;
    final CropImage cropImage;

    CropRecycleRunnable(CropImage cropImage1, Bitmap bitmap1)
    {
        cropImage = cropImage1;
        bitmap = bitmap1;
    }

    @Override
    public final void run()
    {
        cropImage.cropImageView.clear();
        bitmap.recycle();
    }

}
