/*
 * Animates a zoom over 300 ms by re-posting itself to the view's handler. Each run sets the scale
 * to startScale plus rate times the elapsed milliseconds, about the given centre.
 */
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

    ZoomAnimation(ImageViewTouchBase imageViewTouchBase, long startTime, float startScale, float rate, float centerX, float centerY) {
        view = imageViewTouchBase;
        duration = 300F;
        this.startTime = startTime;
        this.startScale = startScale;
        this.rate = rate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last frame lands exactly on startScale +
        // rate * 300. For example, start 1 and rate 1/300 give 1.5 at 150 ms and 2 at the end.
        float elapsed = Math.min(duration, now - startTime);
        float scale = startScale + rate * elapsed;
        view.zoomTo(scale, centerX, centerY);
        if (elapsed < duration) {
            view.handler.post(this);
        }
    }
}
