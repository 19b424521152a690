/*
 * Shows a bitmap through a matrix made of two parts: a base matrix that fits and centres the image
 * in the view, and a support matrix that holds the user's zoom and pan. getDisplayMatrix joins
 * them, and every zoom, scroll or centring step applies the result. The view's size is known only
 * after layout, so setBitmapHolder keeps a request made earlier and runs it in onLayout. maxZoom
 * is derived from the bitmap and view sizes each time a bitmap is set.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
	/** base matrix */
	protected Matrix baseMatrix = new Matrix();
	/** support matrix */
	protected Matrix suppMatrix = new Matrix();
	/** display matrix */
	private final Matrix displayMatrix = new Matrix();
	/** matrix values */
	private final float[] matrixValues = new float[9];
	/** bitmap */
	protected final DisplayBitmap bitmapHolder = new DisplayBitmap(null);
	/** this width */
	int thisWidth = -1;
	/** this height */
	int thisHeight = -1;
	/** handler */
	protected Handler handler = new Handler();
	/** max zoom */
	float maxZoom;
	/** pendding runnable */
	private Runnable pendingRunnable = null;
	/** zoom listener */
	private Marker zoomListener;

	/**
	 * @see android.view.View#View(Context)
	 */
	public ImageViewTouchBase(final Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * @see android.view.View#View(Context,
	 *      AttributeSet)
	 */
	public ImageViewTouchBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * @param bitmap
	 *            bitmap
	 * @param rotation
	 *            rotation
	 */
	private void setBitmapInternal(final Bitmap bitmap, final int rotation) {
		// super is called because the overridden setImageBitmap calls back into this method and
		// would recurse.
		super.setImageBitmap(bitmap);
		final Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}
		bitmapHolder.setBitmap(bitmap);
		bitmapHolder.setRotation(rotation);
	}

	/**
	 * @param bitmap
	 *            bitmap
	 * @param matrix
	 *            matrix
	 */
	private void getProperMatrix(final DisplayBitmap bitmap, final Matrix matrix) {
		// The scale fits the image inside the view without enlarging it more than three times,
		// then centres it. For example, a view of 1080x1920 and a bitmap of 500x400 give width
		// scale 2.16 and height scale 3 (4.8 capped), so scale 2.16. The image becomes 1080x864
		// and moves down by 528.
		final float viewWidth = getWidth();
		final float viewHeight = getHeight();
		final float w = bitmap.getWidth();
		final float h = bitmap.getHeight();
		matrix.reset();
		final float widthScale = Math.min(viewWidth / w, 3.0f);
		final float heightScale = Math.min(viewHeight / h, 3.0f);
		final float scale = Math.min(widthScale, heightScale);
		matrix.postConcat(bitmap.getMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - (w * scale)) / 2F, (viewHeight - (h * scale)) / 2F);
	}

	/**
	 * @return display matrix
	 */
	private Matrix getDisplayMatrix() {
		// The same Matrix instance is returned every time, so the next call overwrites what an
		// earlier caller holds.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Clears the bitmap and recycles it.
	 */
	public final void clear() {
		setImageBitmapWithMatrix(null);
		if (bitmapHolder != null) {
			bitmapHolder.recycle();
		}
	}

	/**
	 * @param dx
	 *            dx
	 * @param dy
	 *            dy
	 */
	protected void postTranslate(final float dx, final float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * @param scale
	 *            scale
	 * @param centerX
	 *            center x
	 * @param centerY
	 *            center y
	 */
	protected void zoomTo(float scale, final float centerX, final float centerY) {
		// Only the upper bound is clamped. The change is a ratio to the current support scale; for
		// example, going from 2 to 3 posts a scale of 1.5 around the centre point, and center then
		// closes any gap.
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		final float oldScale = getScale();
		final float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		center();
	}

	/**
	 * @param bitmap
	 *            bitmap
	 */
	public final void setImageBitmapWithMatrix(final Bitmap bitmap) {
		setBitmapHolder(new DisplayBitmap(bitmap), true);
	}

	/**
	 * @param bitmap
	 *            bitmap
	 * @param reset
	 *            reset
	 */
	public final void setBitmapHolder(final DisplayBitmap bitmap, final boolean reset) {
		// Before layout the width is 0, so the request is stored and run in the next onLayout;
		// only the last such request is kept.
		if (getWidth() <= 0) {
			pendingRunnable = new SetImageRunnable(this, bitmap, reset);
			return;
		}
		if (bitmap.getBitmap() != null) {
			getProperMatrix(bitmap, baseMatrix);
			setBitmapInternal(bitmap.getBitmap(), bitmap.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}
		if (reset) {
			suppMatrix.reset();
		}

		setImageMatrix(getDisplayMatrix());
		// maxZoom is four times the larger ratio of bitmap size to view size. For example, a
		// 2000x1000 bitmap in a 1000x1000 view gives max(2, 1) × 4 = 8.
		if (bitmapHolder.getBitmap() == null) {
			maxZoom = 1F;
		} else {
			maxZoom = Math.max((float) bitmapHolder.getWidth() / (float) thisWidth,
					(float) bitmapHolder.getHeight() / (float) thisHeight) * 4.0f;
		}
	}

	/**
	 * Moves the bitmap so that it is centered in or fills the view.
	 */
	protected final void center() {
		if (bitmapHolder.getBitmap() == null) {
			return;
		}
		final Matrix m = getDisplayMatrix();
		final RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap()
				.getHeight());
		m.mapRect(rect);
		final float height = rect.height();
		final float width = rect.width();
		float deltaX = 0F;
		float deltaY = 0F;
		final int viewHeight = getHeight();
		// An image shorter than the view is centred; a taller one is moved so that no gap shows at
		// the top or bottom. For example, with view height 1000, image height 600 and top at 100,
		// deltaY = 200 − 100 = 100, so the top lands at 200.
		if (height < viewHeight) {
			deltaY = (viewHeight - height) / 2F - rect.top;
		} else if (rect.top > 0F) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = getHeight() - rect.bottom;
		}
		final int viewWidth = getWidth();
		if (width < viewWidth) {
			deltaX = (viewWidth - width) / 2F - rect.left;
		} else if (rect.left > 0F) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * @param dx
	 *            dx
	 * @param dy
	 *            dy
	 */
	protected final void scrollBy(final float dx, final float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Zooms to the given scale over 300 ms.
	 */
	protected final void zoomToAnimated(final float scale, final float centerX, final float centerY) {
		// The target change is spread over 300 ms; for example, going from scale 1 to 2 gives a
		// delta of about 0.0033.
		final float delta = (scale - getScale()) / 300F;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimation(this, startTime, oldScale, delta, centerX, centerY));
	}

	/**
	 * @return scale
	 */
	protected final float getScale() {
		// Only the X scale of the support matrix is read, so the base fit scale is left out; zoom
		// levels are relative to the fitted size.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is stored before the pending request runs, so that its maxZoom calculation uses
		// the real view size.
		thisWidth = right - left;
		thisHeight = bottom - top;
		final Runnable r = pendingRunnable;
		if (r != null) {
			pendingRunnable = null;
			r.run();
		}
		// The fit is recomputed on every layout, for example after a resize, while the user's
		// support matrix is kept.
		if (bitmapHolder.getBitmap() != null) {
			getProperMatrix(bitmapHolder, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		// Sets the bitmap with rotation 0 and leaves both matrices unchanged;
		// setImageBitmapWithMatrix also recomputes the fit.
		setBitmapInternal(bitmap, 0);
	}
	
}
