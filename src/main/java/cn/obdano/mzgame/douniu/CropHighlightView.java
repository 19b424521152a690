/*
 * Keeps a crop box over an image both in image units (imageRect) and in view pixels (cropRect),
 * linked by imageMatrix. setup must run before anything else, because it fills the matrix, the
 * bounds, the paints and the handles. hitTest turns a touch into an edge code, and moveOrGrow
 * takes that code to move or resize the box inside limitRect. drawOverlay then paints the box.
 */
package cn.obdano.mzgame.douniu;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * CropHighlightView——绘制裁剪框类。
 */
final class CropHighlightView
{

	public CropHighlightView(View view)
	{
		this.view = view;
	}

	/**
	 * Rounds each mapped edge: under a 2x scale, a left of 10.3 maps to 20.6 and then to 21.
	 */
	private Rect mapToViewRect()
	{
		RectF mappedRect = new RectF(this.imageRect.left, this.imageRect.top,
				this.imageRect.right, this.imageRect.bottom);
		this.imageMatrix.mapRect(mappedRect);
		return new Rect(Math.round(mappedRect.left),
				Math.round(mappedRect.top), Math.round(mappedRect.right),
				Math.round(mappedRect.bottom));
	}

	/**
	 * 返回值：1 无，2/4/8/16 左/右/上/下边（可组合），32 移动。
	 */
	public final int hitTest(float x, float y)
	{
		// j is the result, where 1 means nothing was hit; i is used only for boxes.
		int i = 0;
		int j = 1;
		Rect viewRect = mapToViewRect();
		if (this.circleCrop)
		{
			// Circle: k is the truncated distance from the centre and m is the radius. Within 20
			// px of the rim, the larger offset picks the side, so a touch 100 px straight above
			// the centre of a circle of radius 100 gives 8. Inside that band gives 32.
			float f1 = x - viewRect.centerX();
			float f2 = y - viewRect.centerY();
			int k = (int) Math.sqrt(f1 * f1 + f2 * f2);
			int m = this.cropRect.width() / 2;
			if (Math.abs(k - m) <= 20.0F)
			{
				if (Math.abs(f2) > Math.abs(f1))
				{
					if (f2 < 0.0F)
						j = 8;
					else
						j = 16;
				}
				else
				{
					if (f1 < 0.0F)
						j = 2;
					else
						j = 4;
				}
			}
			else if (k < m)
				j = 32;
		}
		else
		{
			int k;
			// An edge counts only when the touch is alongside the box, extended 20 px past each
			// end; k and i hold these tests.
			if ((y >= -20.0F + viewRect.top)
					&& (y < 20.0F + viewRect.bottom))
				k = 1;
			else
				k = 0;
			if ((x >= -20.0F + viewRect.left)
					&& (x < 20.0F + viewRect.right))
				i = 1;
			int n;
			// Left sets 3 and the other edges OR onto 1, so edge codes keep bit 1: a touch near
			// both left and top gives 11. Only n == 1 means no edge, and in that case a point
			// inside the box means move.
			if ((Math.abs(viewRect.left - x) < 20.0F) && (k != 0))
				n = 3;
			else
				n = 1;
			if ((Math.abs(viewRect.right - x) < 20.0F) && (k != 0))
				n |= 4;
			if ((Math.abs(viewRect.top - y) < 20.0F) && (i != 0))
				n |= 8;
			if ((Math.abs(viewRect.bottom - y) < 20.0F) && (i != 0))
				n |= 16;
			if ((n == 1) && (viewRect.contains((int) x, (int) y)))
				j = 32;
			else
				j = n;
		}
		return j;
	}

	public final Rect getImageBounds()
	{
		// Truncates rather than rounds, and stays in image units.
		return new Rect((int) this.imageRect.left, (int) this.imageRect.top,
				(int) this.imageRect.right, (int) this.imageRect.bottom);
	}

	final void moveOrGrow(int edge, float dx, float dy)
	{
		Rect viewRect = mapToViewRect();
		if (edge == 1)
			return;
		if (edge == 32)
		{
			// Move: view-pixel deltas become image units, so with imageRect 200 wide shown at 400
			// px, a 10 px drag moves it 5. The offsets below push the box back inside limitRect
			// while keeping its size.
			float f2 = dx * (this.imageRect.width() / viewRect
					.width());
			float f3 = dy * (this.imageRect.height() / viewRect
					.height());
			Rect invalidRect = new Rect(this.cropRect);
			this.imageRect.offset(f2, f3);
			this.imageRect.offset(Math.max(0.0F, this.limitRect.left
					- this.imageRect.left), Math.max(0.0F,
					this.limitRect.top - this.imageRect.top));
			this.imageRect.offset(Math.min(0.0F, this.limitRect.right
					- this.imageRect.right), Math.min(0.0F,
					this.limitRect.bottom - this.imageRect.bottom));
			this.cropRect = mapToViewRect();
			invalidRect.union(this.cropRect);
			// Repaints the old and new boxes together, widened by 10 px so that anything drawn
			// just outside the edges is cleared.
			invalidRect.inset(-10, -10);
			this.view.invalidate(invalidRect);
			return;
		}
		// 只保留被拖动的边所在方向上的位移
		float f1 = (edge & 0x6) == 0 ? 0.0F : dx;
		float f2 = (edge & 0x18) == 0 ? 0.0F : dy;
		float f4 = f1 * (this.imageRect.width() / viewRect.width());
		float f5 = f2
				* (this.imageRect.height() / viewRect.height());
		// Growth is symmetric, since inset(-f4, -f6) moves both sides. The sign flip makes
		// dragging left or top outward grow the box: the left edge dragged 10 px left at scale 0.5
		// gives f4 = 5, so the width grows by 10.
		f4 *= (edge & 0x2) != 0 ? -1 : 1;
		float f6 = f5 * ((edge & 0x8) != 0 ? -1 : 1);
		// The horizontal change wins: aspectRatio 2 and f4 = 6 give f6 = 3.
		if (this.fixedAspect)
		{
			if (f4 != 0.0F)
				f6 = f4 / this.aspectRatio;
			else if (f6 != 0.0F)
				f4 = f6 * this.aspectRatio;
		}
		RectF newRect = new RectF(this.imageRect);
		// Capped so the box fits limitRect: a width of 280 in a 300 limit turns f4 = 15 into 10.
		if ((f4 > 0.0F)
				&& (newRect.width() + 2.0F * f4 > this.limitRect
						.width()))
		{
			f4 = (this.limitRect.width() - newRect.width()) / 2.0F;
			if (this.fixedAspect)
				f6 = f4 / this.aspectRatio;
		}
		if ((f6 > 0.0F)
				&& (newRect.height() + 2.0F * f6 > this.limitRect
						.height()))
		{
			f6 = (this.limitRect.height() - newRect.height()) / 2.0F;
			if (this.fixedAspect)
				f4 = f6 * this.aspectRatio;
		}
		newRect.inset(-f4, -f6);
		// Minimum width is 25 units. When the ratio is fixed, the minimum height is 25 /
		// aspectRatio so the ratio holds, for example 12.5 for ratio 2.
		if (newRect.width() < 25.0F)
			newRect
					.inset(-(25.0F - newRect.width()) / 2.0F,
							0.0F);
		float f7;
		if (this.fixedAspect)
			f7 = 25.0F / this.aspectRatio;
		else
			f7 = 25.0F;
		if (newRect.height() < f7)
			newRect
					.inset(0.0F,
							-(f7 - newRect.height()) / 2.0F);
		if (newRect.left < this.limitRect.left)
			newRect.offset(this.limitRect.left
					- newRect.left, 0.0F);
		else if (newRect.right > this.limitRect.right)
			newRect.offset(-(newRect.right - this.limitRect.right),
					0.0F);
		if (newRect.top < this.limitRect.top)
			newRect.offset(0.0F, this.limitRect.top
					- newRect.top);
		else if (newRect.bottom > this.limitRect.bottom)
			newRect.offset(0.0F,
					-(newRect.bottom - this.limitRect.bottom));
		// imageRect is the caller's RectF from setup, so it is changed in place.
		this.imageRect.set(newRect);
		this.cropRect = mapToViewRect();
		this.view.invalidate();
	}

	protected final void drawOverlay(Canvas canvas)
	{
		if (!(this.hidden))
		{
			canvas.save();
			Path path = new Path();
			// Without dimming, only an opaque black outline is drawn.
			if (!(this.drawDim))
			{
				borderPaint.setColor(-16777216);
				canvas.drawRect(this.cropRect, borderPaint);
			}

			else
			{
				Rect drawingRect = new Rect();
				this.view.getDrawingRect(drawingRect);
				if (this.circleCrop)
				{
					float f3 = cropRect.width();
					float f4 = cropRect.height();
					path.addCircle(f3 / 2.0F + cropRect.left,
							f4 / 2.0F + cropRect.top, f3 / 2.0F,
							Path.Direction.CW);
					borderPaint.setColor(-1112874);
				} else
				{
					RectF cropRectF = new RectF(cropRect);
					path.addRect(cropRectF, Path.Direction.CW);
					borderPaint.setColor(-30208);
				}
				// DIFFERENCE clipping shades everything except the crop shape; restoring first
				// keeps the border from being clipped out.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(drawingRect, this.drawDim ? this.dimPaint
						: this.outsidePaint);
				canvas.restore();
				canvas.drawPath(path, borderPaint);
				if (this.mode == CropMode.Grow)
					if (this.circleCrop)
					{
						int i5 = this.circleHandle.getIntrinsicWidth();
						int i6 = this.circleHandle.getIntrinsicHeight();
						// cos(π/4) times the radius puts the handle at the rim's upper-right 45°
						// point; a radius of 100 gives 71.
						int i7 = (int) Math.round(Math.cos(0.7853981633974483D)
								* (this.cropRect.width() / 2.0D));
						int i8 = this.cropRect.left + this.cropRect.width() / 2
								+ i7 - i5 / 2;
						int i9 = this.cropRect.top + this.cropRect.height()
								/ 2 - i7 - i6 / 2;
						this.circleHandle.setBounds(i8, i9,
								i8 + this.circleHandle.getIntrinsicWidth(),
								i9 + this.circleHandle.getIntrinsicHeight());
						this.circleHandle.draw(canvas);
					} else
					{
						// Horizontal handles go on the left and right edges at mid-height, and
						// vertical ones on the top and bottom edges at mid-width.
						int i = 1 + this.cropRect.left;
						int j = 1 + this.cropRect.right;
						int k = 4 + this.cropRect.top;
						int m = 3 + this.cropRect.bottom;
						int n = this.horizontalHandle.getIntrinsicWidth() / 2;
						int i1 = this.horizontalHandle.getIntrinsicHeight() / 2;
						int i2 = this.verticalHandle.getIntrinsicHeight() / 2;
						int i3 = this.verticalHandle.getIntrinsicWidth() / 2;
						int i4 = this.cropRect.left + (this.cropRect.right - this.cropRect.left)
								/ 2;
						int i5 = this.cropRect.top + (this.cropRect.bottom - this.cropRect.top)
								/ 2;
						this.horizontalHandle.setBounds(i - n, i5 - i1, i + n,
								i5 + i1);
						this.horizontalHandle.draw(canvas);
						this.horizontalHandle.setBounds(j - n, i5 - i1, j + n,
								i5 + i1);
						this.horizontalHandle.draw(canvas);
						this.verticalHandle.setBounds(i4 - i3, k - i2, i4 + i3,
								k + i2);
						this.verticalHandle.draw(canvas);
						this.verticalHandle.setBounds(i4 - i3, m - i2, i4 + i3,
								m + i2);
						this.verticalHandle.draw(canvas);
					}
			}
		}
	}

	public final void setup(Matrix matrix, Rect rect,
			RectF rectF, boolean circle, boolean fixedRatio)
	{
		boolean fixed = fixedRatio;
		if (circle)
			fixed = true;
		// A circle forces a fixed ratio. The matrix and limit are copied, but imageRect is not.
		// aspectRatio comes from the starting size, so 200 by 100 gives 2.
		this.imageMatrix = new Matrix(matrix);
		this.imageRect = rectF;
		this.limitRect = new RectF(rect);
		this.fixedAspect = fixed;
		this.circleCrop = circle;
		this.aspectRatio = (this.imageRect.width() / this.imageRect.height());
		this.cropRect = mapToViewRect();
		this.dimPaint.setARGB(125, 50, 50, 50);
		this.outsidePaint.setARGB(125, 50, 50, 50);
		this.borderPaint.setStrokeWidth(3.0F);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
		this.mode = CropMode.None;
		Resources resources = this.view.getResources();
		this.horizontalHandle = resources.getDrawable(R.drawable.horizontal);
		this.verticalHandle = resources.getDrawable(R.drawable.vertical);
		this.circleHandle = resources.getDrawable(R.drawable.horizontal);
	}

	public final void setMode(CropMode newMode)
	{
		if (newMode != this.mode)
		{
			this.mode = newMode;
			this.view.invalidate();
		}
	}

	public final void refreshCropRect()
	{
		// Call this after imageMatrix or imageRect changes from outside, so that cropRect matches
		// them.
		this.cropRect = mapToViewRect();
	}

	RectF imageRect;
	private Drawable circleHandle;
	Rect cropRect;
	private RectF limitRect;
	Matrix imageMatrix;
	private float aspectRatio;
	private CropMode mode = CropMode.None;
	private Drawable horizontalHandle;
	private Drawable verticalHandle;
	boolean hidden;
	boolean drawDim;
	View view;
	private boolean fixedAspect = false;
	private boolean circleCrop = false;
	private final Paint dimPaint = new Paint();
	private final Paint outsidePaint = new Paint();
	private final Paint borderPaint = new Paint();
}
