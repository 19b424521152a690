/*
 * Tracks a bitmap and its rotation so callers can size and draw it as turned: width and height
 * swap for odd quarter turns, and getMatrix builds the transform that draws it.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap as ImageViewTouchBase shows it: the bitmap (null allowed) and its turn in degrees, a
 * multiple of 90. Width and height are those of the turned picture.
 */
final class DisplayBitmap {
	private Bitmap bitmap;
	private int rotation;

	DisplayBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	int getRotation() {
		return rotation;
	}

	void setRotation(int rotation) {
		this.rotation = rotation;
	}

	private boolean isSideways() {
		// Odd quarter turns swap the sides: 90 gives 1 and 270 gives 3, both sideways, while 180
		// gives 2, upright; -90 gives -1, which is also sideways.
		return (rotation / 90) % 2 != 0;
	}

	int getWidth() {
		// Needs a non-null bitmap; the same holds for getHeight and, with a turn, for getMatrix.
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

	int getHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * Turns the bitmap about its centre and puts the turned picture back at the origin.
	 */
	Matrix getMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			// Example: a 200x100 bitmap at 90 is moved by (-100,-50), turned, then moved by
			// (50,100), so it fills 0..100 across and 0..200 down.
			matrix.preTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
			matrix.postRotate(rotation);
			matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
		}
		return matrix;
	}

	void recycle() {
		if (bitmap != null) {
			// After recycle the bitmap is null, so the size calls need a new setBitmap first.
			bitmap.recycle();
			bitmap = null;
		}
	}
}
