/*
 * Interaction states of the crop box; only Grow makes the overlay draw resize handles.
 */
package cn.obdano.mzgame.douniu;

/**
 * CropMode——裁剪框的交互模式。
 */
enum CropMode
{
	None, Move, Grow
}
