/*
 * Draws one card into an offscreen bitmap and copies that bitmap to the screen in onDraw.
 * setCardBackground must run before composeBitmap, because it sets both the background and the
 * fixed card size that onMeasure reports. composeBitmap needs card data: it paints the background,
 * then the face image centred, then the corner image twice, at top-left and mirrored at
 * bottom-right. releaseBitmap frees the bitmap, and onDraw then draws nothing.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MeCardView extends View {

	private Resources resources = getResources();

	/**
	 * Only isPicked reads this flag; the drawing code does not use it.
	 */
	private boolean selected;

	private Bitmap cardBitmap;

	private Drawable background;

	private CardFace cardData;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int cardHeight;

	private int cardWidth;

	public MeCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final CardFace getCardData() {
		return this.cardData;
	}

	public final void setCardBackground(Drawable cardBackground) {
		this.background = cardBackground;

		// Until this runs, both sizes are 0, so onMeasure reports 0x0 and Bitmap.createBitmap in
		// composeBitmap would reject the size.
		this.cardWidth = (int) this.resources.getDimension(R.dimen.layx82);
		this.cardHeight = (int) this.resources.getDimension(R.dimen.layy106);

	}

	public final void setCardData(CardFace cardData) {
		this.cardData = cardData;
	}

	public final void setPicked(boolean selected) {
		this.selected = selected;
	}

	public final void composeBitmap() {
		// With no card data, the method returns and leaves any earlier bitmap as it was.
		if (this.cardData == null)
			return;

		this.cardBitmap = Bitmap.createBitmap(this.cardWidth, this.cardHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(this.cardBitmap);

		// 画背景
		this.background.setBounds(0, 0, this.cardWidth, this.cardHeight);
		this.background.draw(canvas);

		// 画中间的花
		int centerPicId = this.cardData.getFaceResId();
		Drawable centerDrawable = this.resources.getDrawable(centerPicId);
		int width = (int) this.resources.getDimension(R.dimen.layx43);
		int height = (int) this.resources.getDimension(R.dimen.layy45);
		// Centres the face image with integer division, so an odd gap loses half a pixel; for
		// example a card 82 wide and a face 43 wide give left = 39 / 2 = 19.
		int left = (this.cardWidth - width) / 2;
		int top = (this.cardHeight - height) / 2;

		centerDrawable.setBounds(left, top, left + width, top + height);
		centerDrawable.draw(canvas);

		// 画小花

		int cornerPicId = this.cardData.getCornerResId();
		Drawable cornerDrawable = this.resources.getDrawable(cornerPicId);

		int cornerWidth = (int) this.resources.getDimension(R.dimen.layx24);
		int cornerHeight = (int) this.resources.getDimension(R.dimen.layy24);
		int cornerLeft = (int) this.resources.getDimension(R.dimen.layx5);
		int cornerTop = (int) this.resources.getDimension(R.dimen.layy5);

		cornerDrawable.setBounds(cornerLeft, cornerTop, cornerLeft + cornerWidth, cornerTop + cornerHeight);
		cornerDrawable.draw(canvas);

		// Reflects the top-left margins to the bottom-right corner; with card width 82, margin 5
		// and corner width 24, cornerLeft = 82 - 29 = 53, which leaves a 5 px gap on the right.
		cornerLeft = this.cardWidth - (cornerLeft + cornerWidth);
		cornerTop = this.cardHeight - cornerHeight - cornerTop;
		cornerDrawable.setBounds(cornerLeft, cornerTop, cornerLeft + cornerWidth, cornerTop + cornerHeight);
		cornerDrawable.draw(canvas);

	}

	public final boolean isPicked() {
		return this.selected;
	}

	public final void releaseBitmap() {
		if (this.cardBitmap != null) {
			this.cardBitmap.recycle();
			this.cardBitmap = null;
		}
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.cardBitmap != null) {
			canvas.drawBitmap(this.cardBitmap, 0.0f, 0.0f, this.paint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always takes the card size.
		setMeasuredDimension(this.cardWidth, this.cardHeight);
	}

}
