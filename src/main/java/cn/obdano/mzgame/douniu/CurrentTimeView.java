/*
 * Draws a time such as H:M or HH:MM by copying glyphs from an 11-cell strip bitmap instead of
 * rendering text. setDigitsBitmap supplies the strip, and nothing is drawn until it is called.
 * setTimeText replaces the text and redraws.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

// 当前时间
public class CurrentTimeView extends View {

	private int digitHeight;
	private Bitmap digitsBitmap;
	private int digitWidth;
	private Paint paint;
	/**
	 * Text to draw; the constructor sets it to the current time formatted HH:mm.
	 */
	private String timeText;

	public CurrentTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.timeText = new SimpleDateFormat("HH:mm").format(new Date());
	}

	public final void recycleDigits() {
		if (this.digitsBitmap != null) {
			// Frees the strip; onDraw then draws nothing until a new strip is set.
			this.digitsBitmap.recycle();
			this.digitsBitmap = null;
		}
	}

	// 位图横向排列 0-9 十个数字和冒号
	public final void setDigitsBitmap(Bitmap digitsBitmap) {
		this.digitsBitmap = digitsBitmap;
		// Cell width: e.g. a 220-pixel strip gives 20-pixel cells, so digit 7 sits at x 140-160
		// and the colon at 200-220.
		this.digitWidth = (this.digitsBitmap.getWidth() / 11);
		this.digitHeight = this.digitsBitmap.getHeight();
	}

	public final void setTimeText(String timeText) {
		this.timeText = timeText;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((this.digitsBitmap == null) || (this.timeText == null))
			return;
		int w = this.digitWidth;
		int h = this.digitHeight;
		String text = this.timeText;
		String minutes = null;
		int colon = text.indexOf(':');
		if (colon != -1) {
			String hours = text.substring(0, colon);
			minutes = text.substring(colon + 1);
			// Single-digit parts are zero-padded, so 9:5 draws as 09:05.
			if (hours.length() < 2)
				hours = '0' + hours;
			if (minutes.length() < 2)
				minutes = '0' + minutes;
			for (int n = 0; n < 2; n++) {
				// Each character becomes a cell index by subtracting '0', so it must be an ASCII
				// digit.
				int digit = hours.charAt(n) - '0';
				Rect src = new Rect(digit * w, 0, (digit + 1) * w, h);
				// The output uses five cells: hours in 0 and 1, the colon in 2, and minutes in 3
				// and 4.
				Rect dst = new Rect(n * w, 0, w * (n + 1), h);
				canvas.drawBitmap(this.digitsBitmap, src, dst, this.paint);
			}
		}
		Rect colonSrc = new Rect(w * 10, 0, w * 11, h);
		Rect colonDst = new Rect(w * 2, 0, w * 3, h);
		canvas.drawBitmap(this.digitsBitmap, colonSrc, colonDst, this.paint);
		for (int n = 0; n < 2; n++) {
			int digit = minutes.charAt(n) - '0';
			Rect src = new Rect(digit * w, 0, (digit + 1) * w, h);
			Rect dst = new Rect(w * 3 + n * w, 0, w * 4 + n * w, h);
			canvas.drawBitmap(this.digitsBitmap, src, dst, this.paint);
		}
	}
}
