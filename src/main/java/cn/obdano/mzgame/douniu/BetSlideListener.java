/*
 * Implemented by listeners of a BetScrollBar; onSlide returns a boolean to its caller.
 */
package cn.obdano.mzgame.douniu;

/**
 * Told by BetScrollBar of the slider position (0 at the bottom) out of its full range.
 */
interface BetSlideListener {

    boolean onSlide(int position, int range);
}
