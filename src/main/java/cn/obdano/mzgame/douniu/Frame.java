/*
 * One decoded GIF frame: a full-canvas bitmap and its delay, linked to the following frame through
 * next.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

/**
 * GIF帧，组成单向链表
 */
public final class Frame {
	public Bitmap image;  // 图像
    public int delay;     // 帧延迟，单位：毫秒
    public Frame next = null;  // 指向下一帧的指针

    public Frame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
