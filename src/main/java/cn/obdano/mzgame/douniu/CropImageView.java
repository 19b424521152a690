/*
 * Shows an image with one or more crop rectangles over it and lets the user move or resize them by
 * touch. Each CropHighlightView keeps its own image matrix. postTranslate, zoomTo and onLayout
 * therefore push every pan, zoom and layout change into each rectangle and refresh its on-screen
 * rect. onTouchEvent reads the hosting CropImage's cropping and saving flags. While saving,
 * touches only pick one rectangle; otherwise a down-move-up sequence drags the hit rectangle and
 * then zooms to fit it. The view must sit inside a CropImage, since its context is cast to that
 * class.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

// 裁剪图片
class CropImageView extends ImageViewTouchBase {

	/**
	 * Previous touch position; each move applies the delta from here and then updates it.
	 */
	float lastY;
	/**
	 * Hit code from hitTest on the down event, passed to moveOrGrow on every following move.
	 */
	int dragHandle;
	float lastX;
	/**
	 * Untyped list of CropHighlightView objects; every access casts its elements.
	 */
	ArrayList cropRects = new ArrayList();
	/**
	 * Rectangle being dragged, set on down and cleared on up; null when no drag is active.
	 */
	CropHighlightView activeRect;

	public CropImageView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		activeRect = null;
		return;
	}

	// 取消所有裁剪框的选中，再选中触摸点所在的第一个裁剪框
	private void selectCropAt(MotionEvent paramMotionEvent) {
		int i = 0;
		// First clear the selection marker on every rectangle, so at most one stays dimmed
		// afterwards.
		for (int j = 0; j < this.cropRects.size(); j++) {
			CropHighlightView localCropHighlightView1 = (CropHighlightView) this.cropRects.get(j);
			localCropHighlightView1.drawDim = false;
			localCropHighlightView1.refreshCropRect();
		}
		// Then dim the first rectangle whose hitTest is not 1; if none is hit, nothing ends up
		// selected.
		while (i < this.cropRects.size()) {
			CropHighlightView localCropHighlightView = (CropHighlightView) this.cropRects.get(i);
			if (localCropHighlightView.hitTest(paramMotionEvent.getX(), paramMotionEvent.getY()) == 1) {
				i++;
				continue;
			}
			if (!localCropHighlightView.drawDim) {
				localCropHighlightView.drawDim = true;
				localCropHighlightView.refreshCropRect();
			}
			break;
		}
		invalidate();
	}

	// 裁剪框超出视图边界时平移图片
	private void keepCropInBounds(CropHighlightView paramCropHighlightView) {
		Rect localRect = paramCropHighlightView.cropRect;
		// Positive when the rect sticks out past the left or top edge, negative past the right or
		// bottom; e.g. getLeft() 0 and left -10 gives i = 10, a 10-pixel scroll.
		int i = Math.max(0, getLeft() - localRect.left);
		int j = Math.min(0, getRight() - localRect.right);
		int k = Math.max(0, getTop() - localRect.top);
		int m = Math.min(0, getBottom() - localRect.bottom);
		// Left and top overflow take precedence over right and bottom, so each axis gets a single
		// scroll amount.
		if (i == 0)
			i = j;
		if (k == 0)
			k = m;
		if ((i != 0) || (k != 0))
			scrollBy(i, k);
	}

	private void zoomCropToFit(CropHighlightView paramCropHighlightView) {
		Rect localRect = paramCropHighlightView.cropRect;
		float f1 = localRect.width();
		float f2 = localRect.height();
		// Target scale makes the crop fill 60% of the view's tighter dimension, never below 1;
		// e.g. a 600x800 view and a 300x200 crop at scale 1 give min(1.2, 2.4) = 1.2.
		float f3 = Math.max(1.0F, Math.min(getWidth() / f1 * 0.6F, getHeight() / f2 * 0.6F) * getScale());
		// Zooms only when the change exceeds 10% of the target: 1.2 against 1 gives 0.167, so this
		// case zooms.
		if (Math.abs(f3 - getScale()) / f3 > 0.1D) {
			float[] arrayOfFloat = new float[2];
			arrayOfFloat[0] = paramCropHighlightView.imageRect.centerX();
			arrayOfFloat[1] = paramCropHighlightView.imageRect.centerY();
			// Maps the crop's center from image coordinates into view coordinates so the zoom is
			// anchored on it.
			getImageMatrix().mapPoints(arrayOfFloat);
			zoomToAnimated(f3, arrayOfFloat[0], arrayOfFloat[1]);
		}
		// Runs even when no zoom happened, pulling the crop back inside the view.
		keepCropInBounds(paramCropHighlightView);
	}

	/**
	 * 改变图片的位置要修改裁剪框的位置，即裁剪框在图片的位置跟图片该表位置是对应的，方便后面裁剪图片。
	 */
	@Override
	protected final void postTranslate(float paramFloat1, float paramFloat2) {
		super.postTranslate(paramFloat1, paramFloat2);
		for (int i = 0;; i++) {
			if (i >= this.cropRects.size())
				return;
			CropHighlightView localCropHighlightView = (CropHighlightView) this.cropRects.get(i);
			// Every crop's matrix is shifted by the same offset, so each stays over the same part
			// of the image.
			localCropHighlightView.imageMatrix.postTranslate(paramFloat1, paramFloat2);
			localCropHighlightView.refreshCropRect();
		}
	}

	@Override
	protected final void zoomTo(float paramFloat1, float paramFloat2, float paramFloat3) {
		super.zoomTo(paramFloat1, paramFloat2, paramFloat3);
		for (Iterator localIterator = this.cropRects.iterator();; localIterator.hasNext()) {
			if (!localIterator.hasNext())
				return;
			CropHighlightView localCropHighlightView = (CropHighlightView) localIterator.next();
			// After zooming, each crop copies the whole image matrix instead of applying a delta.
			localCropHighlightView.imageMatrix.set(getImageMatrix());
			localCropHighlightView.refreshCropRect();
		}
	}

	public final void addCropRect(CropHighlightView paramCropHighlightView) {
		this.cropRects.add(paramCropHighlightView);
		invalidate();
		return;
	}

	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		for (int i = 0;; i++) {
			if (i >= this.cropRects.size())
				return;
			CropHighlightView localCropHighlightView = (CropHighlightView) this.cropRects.get(i);
			localCropHighlightView.drawOverlay(paramCanvas);
		}
	}

	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		// Nothing is synced until a bitmap is loaded.
		if (bitmapHolder.getBitmap() == null)
			return;
		Iterator localIterator = this.cropRects.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			CropHighlightView localCropHighlightView = (CropHighlightView) localIterator.next();
			localCropHighlightView.imageMatrix.set(getImageMatrix());
			localCropHighlightView.refreshCropRect();
			// Only the selected (dimmed) crops are zoomed to fit after layout.
			if (!localCropHighlightView.drawDim)
				continue;
			zoomCropToFit(localCropHighlightView);
		}
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		CropImage localCropImage = (CropImage) getContext();
		// While CropImage is cropping, every touch is refused by returning false.
		if (localCropImage.cropping)
			return false;
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// In saving mode a down only selects a rectangle instead of starting a drag.
			if (localCropImage.saving) {
				selectCropAt(paramMotionEvent);
				break;
			}
			for (int i = 0; i < this.cropRects.size(); i++) {
				CropHighlightView localCropHighlightView1 = (CropHighlightView) this.cropRects.get(i);
				int j = localCropHighlightView1.hitTest(paramMotionEvent.getX(), paramMotionEvent.getY());
				// Takes the first rectangle hit; handle 32 moves it, and any other hit code
				// resizes it.
				if (j == 1)
					continue;
				this.dragHandle = j;
				this.activeRect = localCropHighlightView1;
				this.lastX = paramMotionEvent.getX();
				this.lastY = paramMotionEvent.getY();
				this.activeRect.setMode(j == 32 ? CropMode.Move : CropMode.Grow);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (localCropImage.saving) {
				// The first dimmed rectangle becomes the CropImage's cropHighlight, every other
				// one is hidden, and saving mode ends.
				for (int m = 0; m < this.cropRects.size(); m++) {
					CropHighlightView localCropHighlightView2 = (CropHighlightView) this.cropRects.get(m);
					if (!localCropHighlightView2.drawDim)
						continue;
					localCropImage.cropHighlight = localCropHighlightView2;
					for (int i1 = 0; i1 < this.cropRects.size(); i1++) {
						if (i1 == m)
							continue;
						CropHighlightView localCropHighlightView3 = (CropHighlightView) this.cropRects.get(i1);
						localCropHighlightView3.hidden = true;
					}
					zoomCropToFit(localCropHighlightView2);
					((CropImage) getContext()).saving = false;
					// Returns before the centering pass below.
					return true;
				}
			} else if (this.activeRect != null) {
				zoomCropToFit(this.activeRect);
				this.activeRect.setMode(CropMode.None);
			}
			// Both branches reach this, so an up always ends any drag.
			this.activeRect = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (localCropImage.saving) {
				selectCropAt(paramMotionEvent);
			} else if (this.activeRect != null) {
				this.activeRect.moveOrGrow(this.dragHandle, paramMotionEvent.getX() - this.lastX, paramMotionEvent
						.getY() - this.lastY);
				this.lastX = paramMotionEvent.getX();
				this.lastY = paramMotionEvent.getY();
				// Each drag step scrolls the image if the rect has left the view.
				keepCropInBounds(this.activeRect);
			}
			break;
		default:
			break;
		}
		// Second pass: an up always recenters the image, while a move recenters it only at scale
		// 1.
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			center();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1.0F)
				center();
			break;
		default:
			break;
		}
		return true;
	}
}
