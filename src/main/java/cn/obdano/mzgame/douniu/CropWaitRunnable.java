/*
 * Posts the current source bitmap to a CropApplyRunnable on the crop handler, blocks until that
 * runnable counts down the latch, then runs layoutRunnable on this same thread.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class CropWaitRunnable implements Runnable {
    final CropImage cropImage;
    
    CropWaitRunnable(CropImage cropImage1) {
        cropImage = cropImage1;
    }

    @Override
    public final void run()
    {
        final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap b = cropImage.sourceBitmap;
        cropImage.handler.post(new CropApplyRunnable(CropWaitRunnable.this, b, latch));

        // Wait until the UI thread has applied the bitmap
        try
        {
            // Must not run on the handler's own thread, since the posted runnable could then never
            // execute. An interrupt is rethrown unchecked.
            latch.await();
        } catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        cropImage.layoutRunnable.run();
    }

}
