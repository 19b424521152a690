/*
 * Custom view that draws a prize-card drawable in one of two ways: stretched over the whole view
 * with a centered day count such as "3天" on top, or at its intrinsic size, centered.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ContinuePrizeCard extends View {
	private Resources resources;
	private Drawable icon;
	private int dayCount;
	private boolean iconOnly;

	public ContinuePrizeCard(Context c, AttributeSet attrs) {
		super(c, attrs);
		resources = this.getResources();
	}

	public final void setDayCount(int i) {
		dayCount = i;
	}

	/**
	 * The icon must be set before the first draw, since both drawing modes use it.
	 */
	public final void setIcon(Drawable d) {
		icon = d;
	}

	public final void setIconOnly(boolean iconOnly) {
		this.iconOnly = iconOnly;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		int drawX, drawY;

		if (!iconOnly) {
			drawX = 0;
			drawY = 0;

			icon.setBounds(drawX, drawY, viewWidth, viewHeight);
			icon.draw(canvas);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(resources.getDimension(R.dimen.layy22));
			paint.setColor(resources.getColor(R.color.prize_card_day_color));

			String dayCountStr = dayCount + "天";
			int textWidth = (int) paint.measureText(dayCountStr);
			// Centers the text horizontally: a 200-pixel view and 60-pixel text put it at x = 70.
			// The baseline y comes from a dimension resource, not from the view height.
			drawX = (int) ((viewWidth - textWidth) / 2);
			drawY = (int) resources.getDimension(R.dimen.layy53);
			canvas.drawText(dayCountStr, drawX, drawY, paint);
		} else {
			int iconWidth = icon.getIntrinsicWidth();
			int iconHeight = icon.getIntrinsicHeight();
			
			// Centers the icon unscaled; an icon larger than the view gives negative offsets.
			drawX = (int) ((viewWidth - iconWidth) / 2);
			drawY = (int) ((viewHeight - iconHeight) / 2);
			
			icon.setBounds(drawX, drawY, drawX + iconWidth, drawY + iconHeight);
			icon.draw(canvas);
		}
	}

}
