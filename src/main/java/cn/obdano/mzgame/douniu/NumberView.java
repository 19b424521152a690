/*
 * Draws a string of digits by copying slices out of one bitmap strip holding ten equal-width digit
 * images. setBitmap fixes the width and height of each slice, and setText stores the string and
 * requests a redraw. onDraw then centres the row of slices inside the view's visible rectangle.
 * Nothing is drawn until both a bitmap and a text have been set.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义一个绘制数字的视图类 数字必须为整数。
 * 
 * 数字的图片规格为 10位数 * 字体高度。
 * 
 */
public class NumberView extends View{
	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text;
	private int digitWidth;
	private int digitHeight;
	private int padMode;

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final String getText(){
		return this.text;
	}
	
	public final void setPadMode(int mode){
		this.padMode = mode;
	}
	
	final public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// 取单个数字的宽度和字体高度
		this.digitWidth = bitmap.getWidth() / 10;
		this.digitHeight = bitmap.getHeight();
	}

	final public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	final public void recycleBitmap(){
		if (this.bitmap != null){
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect visibleRect = new Rect();
		getLocalVisibleRect(visibleRect);

		if (this.bitmap == null || this.text == null){
			return;
		}
		
		String tmpText = this.text;
		int tmpTextLen = tmpText.length();
		// 模式1时单个数字左侧补0
		if (this.padMode == 1 && tmpTextLen < 2){
			tmpText = '0' + tmpText;
		}
		
		// Centring example: a 100-pixel-wide area with two 20-pixel digits starts at x = 30, and a
		// row wider than the area gives a negative start.
		int beginX = (visibleRect.width() - tmpText.length() * this.digitWidth) / 2;
		int beginY = (visibleRect.height() - this.digitHeight) / 2;

		// 通过bitmap的数字切片生成字符串
		for (int i = 0; i < tmpText.length(); i++) {
			char aChar = tmpText.charAt(i);
			// The text must hold only the characters 0 to 9, as the class comment requires,
			// because slice n begins at n × digitWidth. For example, '3' with 20-pixel digits
			// copies x 60 to 80.
			int aNum = aChar - '0';

			Rect bitmapRect = new Rect(aNum * this.digitWidth, 0,
					(aNum + 1) * this.digitWidth, this.digitHeight);
			Rect visibleRectForAchar = new Rect((i * this.digitWidth + beginX),
					beginY, ((i + 1) * this.digitWidth + beginX),
					(this.digitHeight + beginY));
			canvas.drawBitmap(this.bitmap, bitmapRect, visibleRectForAchar,
					this.paint);
		}
	}
}
