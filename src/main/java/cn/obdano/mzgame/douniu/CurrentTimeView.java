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
	private String timeText;

	public CurrentTimeView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.timeText = new SimpleDateFormat("HH:mm").format(new Date());
		return;
	}

	public final void recycleDigits() {
		// Nulling the field after recycling makes onDraw skip drawing instead of touching a
		// recycled bitmap.
		if (this.digitsBitmap != null) {
			this.digitsBitmap.recycle();
			this.digitsBitmap = null;
		}
		return;
	}

	// 位图横向排列 0-9 十个数字和冒号
	public final void setDigitsBitmap(Bitmap paramBitmap) {
		this.digitsBitmap = paramBitmap;
		this.digitWidth = (this.digitsBitmap.getWidth() / 11);
		this.digitHeight = this.digitsBitmap.getHeight();
		return;
	}

	public final void setTimeText(String paramString) {
		this.timeText = paramString;
		invalidate();
		return;
	}

	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		if ((this.digitsBitmap == null) || (this.timeText == null))
			return;
		int i = this.digitWidth;
		int j = this.digitHeight;
		String str1 = this.timeText;
		String str2 = null;
		// Layout is HH in cells 0-1, the colon in cell 2 and mm in cells 3-4.
		int k = str1.indexOf(':');
		if (k != -1) {
			String str3 = str1.substring(0, k);
			str2 = str1.substring(k + 1);
			// A one-digit part is zero-padded, so "9:05" draws as 09:05.
			if (str3.length() < 2)
				str3 = '0' + str3;
			if (str2.length() < 2)
				str2 = '0' + str2;
			for (int n = 0; n < 2; n++) {
				// A character minus '0' picks its digit cell in the strip.
				int m = str3.charAt(n) - '0';
				Rect localRect5 = new Rect(m * i, 0, (m + 1) * i, j);
				Rect localRect6 = new Rect(n * i, 0, i * (n + 1), j);
				paramCanvas.drawBitmap(this.digitsBitmap, localRect5, localRect6, this.paint);
			}
		}
		Rect localRect1 = new Rect(i * 10, 0, i * 11, j);
		Rect localRect2 = new Rect(i * 2, 0, i * 3, j);
		paramCanvas.drawBitmap(this.digitsBitmap, localRect1, localRect2, this.paint);
		for (int i1 = 0; i1 < 2; i1++) {
			int i2 = str2.charAt(i1) - '0';
			Rect localRect3 = new Rect(i2 * i, 0, (i2 + 1) * i, j);
			Rect localRect4 = new Rect(i * 3 + i1 * i, 0, i * 4 + i1 * i, j);
			paramCanvas.drawBitmap(this.digitsBitmap, localRect3, localRect4, this.paint);
		}
	}
}
