/*
 * Draws a number using a sprite strip split into 11 equal cells: cells 0 to 9 are the digits and
 * cell 10 is a sign drawn before them. setDigitsBitmap must run before setNumber or a measure
 * pass, because the cell size comes from it. With a strip 220 px wide, each cell is 20 px; the
 * number 35 is then 60 px wide, with the sign at 0–20, "3" at 20–40 and "5" at 40–60.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MzDouAddView extends View {
	private int digitHeight;

	private Bitmap digitsBitmap;

	private int digitWidth;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int number = 0;

	public MzDouAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int getNumber() {
		return this.number;
	}

	/**
	 * Replaces the layout params with RelativeLayout params pinned to the top-right with fixed
	 * margins, so the parent must be a RelativeLayout; the width is one cell per digit plus one
	 * for the sign.
	 */
	public final void setNumber(int value) {
		this.number = value;

		int width = (1 + String.valueOf(this.number).length())
				* this.digitWidth;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				this.digitHeight);

		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		Resources resource = getResources();

		int rightMargin = (int) resource.getDimension(R.dimen.layx37);
		int topMargin = (int) resource.getDimension(R.dimen.layy400);
		lp.setMargins(0, topMargin, rightMargin, 0);

		setLayoutParams(lp);

		invalidate();
	}

	public final void setDigitsBitmap(Bitmap digitsBitmap) {
		this.digitsBitmap = digitsBitmap;
		// Integer division, so any leftover columns at the strip's right edge are never drawn.
		this.digitWidth = (digitsBitmap.getWidth() / 11);
		this.digitHeight = digitsBitmap.getHeight();

	}

	public final void releaseBitmap() {
		if (this.digitsBitmap != null) {
			this.digitsBitmap.recycle();
			this.digitsBitmap = null;
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.digitsBitmap == null)
			return;

		int w = this.digitWidth;
		int h = this.digitHeight;
		String strNumber = String.valueOf(this.number);
		int len = strNumber.length();

		int left = 10 * w;
		int right = left + w;
		int top = 0;
		int bottom = h;

		Rect src = new Rect(left, top, right, bottom);
		Rect dst = new Rect(0, 0, w, h);

		canvas.drawBitmap(this.digitsBitmap, src, dst, this.paint);

		for (int i = 0; i < len; i++) {
			// Subtracting '0' maps the characters '0' to '9' onto cells 0 to 9.
			int digit = strNumber.charAt(i) - '0';

			left = digit * w;
			right = left + w;
			src = new Rect(left, 0, right, h);

			dst = new Rect((i + 1) * w, 0, w * (i + 2), bottom);
			canvas.drawBitmap(this.digitsBitmap, src, dst, this.paint);
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = (1 + String.valueOf(this.number).length()) * this.digitWidth;
		setMeasuredDimension(width, this.digitHeight);
	}

}
