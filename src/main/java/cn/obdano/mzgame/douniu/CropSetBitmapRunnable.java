/*
 * Passes the bitmap it was built with to CropImage.saveOutput when run, so output can happen
 * wherever this runnable is posted.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

final class CropSetBitmapRunnable implements Runnable {
	final CropImage cropImage;
	private final Bitmap bitmap;
    
    CropSetBitmapRunnable(CropImage cropImage1, Bitmap bitmap1)
    {
        cropImage = cropImage1;
        bitmap = bitmap1;
    }

    @Override
    public final void run()
    {
    	CropImage.saveOutput(cropImage, bitmap);
    }
}
