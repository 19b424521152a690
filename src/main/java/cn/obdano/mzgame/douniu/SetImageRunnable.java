/*
 * Wraps a call to the view's setBitmapHolder with a bitmap and a keep-scale flag, so the call can
 * run later as a Runnable, for example when posted.
 */
package cn.obdano.mzgame.douniu;

/**
 * SetImageRunnable——图像显示准备器。
 */
final class SetImageRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final boolean keepScale;
    private final DisplayBitmap bitmap;

    SetImageRunnable(ImageViewTouchBase imageViewTouchBase, DisplayBitmap displayBitmap, boolean flag) {
        view = imageViewTouchBase;
        keepScale = flag;
        bitmap = displayBitmap;
    }

    public final void run() {
        view.setBitmapHolder(bitmap, keepScale);
    }
}
