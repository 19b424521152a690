package cn.obdano.mzgame.douniu;

/**
 * ZoomAnimation——缩放动画效果准备器。
 */
final class ZoomAnimation implements Runnable {
    final ImageViewTouchBase view;
    private final float startScale;
    private final float duration;
    private final float rate;
    private final float centerX;
    private final float centerY;
    private final long startTime;

    ZoomAnimation(ImageViewTouchBase imageViewTouchBase, long l, float f, float f1, float f2, float f3) {
        view = imageViewTouchBase;
        duration = 300F;
        startTime = l;
        startScale = f;
        rate = f1;
        centerX = f2;
        centerY = f3;
    }

    /**
     * Linear zoom over 300 ms. For example, a start of 1.0 and a rate of 0.002 per ms reach 1.6.
     * Elapsed time is clamped so the last frame lands exactly on the end scale. startTime must
     * come from currentTimeMillis too.
     */
    public final void run() {
        long l = System.currentTimeMillis();
        float f = Math.min(duration, l - startTime);
        float f1 = startScale + rate * f;
        view.zoomTo(f1, centerX, centerY);
        if (f < duration) {
            // Reposts itself each frame until the duration has passed.
            view.handler.post(this);
        }
    }
}
