/*
 * Runs on the crop handler for CropWaitRunnable, swapping in a new source bitmap if one was given,
 * then releasing the waiting thread through the shared latch.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class CropApplyRunnable implements Runnable {
	final CropWaitRunnable parent;
	private final Bitmap bitmap;
    private final CountDownLatch latch;
	
    CropApplyRunnable(CropWaitRunnable waitRunnable, Bitmap bitmap1, CountDownLatch latch1)
    {
        parent = waitRunnable;
        bitmap = bitmap1;
        latch = latch1;
    }

    @Override
    public final void run()
    {
    	// The new bitmap is shown before the old one is recycled, so the view never draws a
    	// recycled bitmap; passing the current source skips the swap.
    	if (bitmap != parent.cropImage.sourceBitmap && bitmap != null)
    	{
    		parent.cropImage.cropImageView.setImageBitmapWithMatrix(bitmap);
    		parent.cropImage.sourceBitmap.recycle();
    		parent.cropImage.sourceBitmap = bitmap;
    	}
    	if (parent.cropImage.cropImageView.getScale() == 1.0F)
    	{
    		parent.cropImage.cropImageView.center();
    	}
    	// Counted down on every path, or CropWaitRunnable would wait forever.
    	latch.countDown();
    }

}
