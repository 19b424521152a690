/*
 * Plays a GIF from a raw resource: playResource starts a GifDecoder that reports back through
 * onDecoded. Depending on decodeMode, onDecoded shows the first frame, posts a frame message or
 * starts an AnimationThread. The frame bitmap is shared between these callbacks and onDraw.
 * stopDecoding releases the decoder, thread and bitmap, and playResource calls it before each new
 * decode. onMeasure sizes the view to the GIF plus padding.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

// 播放gif动画
public class GifView extends View implements DecodeListener {

	/**
	 * Selects the branch taken in onDecoded; SYNC_DECODER unless changed.
	 */
	private GifDecodeMode decodeMode;
	/**
	 * Thread started by onDecoded; in SYNC_DECODER and COVER modes a non-null value blocks a
	 * second start.
	 */
	private AnimationThread decodeThread;
	/**
	 * -1 in width and height means draw the bitmap at its own size.
	 */
	private int frameHeight;
	private Rect frameRect;
	Handler frameHandler;
	Bitmap frameBitmap;
	boolean playing;
	boolean stopped;
	/**
	 * Lazily built table from GifDecodeMode ordinal to the case number switched on in onDecoded.
	 */
	private static int[] modeOrdinals;
	GifDecoder decoder;
	private int frameWidth;

	public GifView(Context context) {
		super(context);
		this.decoder = null;
		this.frameBitmap = null;
		this.decodeThread = null;
		this.playing = true;
		this.stopped = false;
		this.frameRect = null;
		this.frameWidth = -1;
		this.frameHeight = -1;
		this.decodeMode = GifDecodeMode.SYNC_DECODER;
		this.frameHandler = new InvalidateHandler(this);
	}

	public GifView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public GifView(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		this.decoder = null;
		this.frameBitmap = null;
		this.decodeThread = null;
		this.playing = true;
		this.stopped = false;
		this.frameRect = null;
		this.frameWidth = -1;
		this.frameHeight = -1;
		this.decodeMode = GifDecodeMode.SYNC_DECODER;
		this.frameHandler = new InvalidateHandler(this);
	}

	private void postFrame() {
		// Queues an empty message on frameHandler; does nothing when the handler is null.
		if (this.frameHandler != null)
			this.frameHandler.sendMessage(this.frameHandler.obtainMessage());
	}

	private static int[] getModeOrdinals() {
		int[] ordinals = modeOrdinals;
		if (ordinals == null) {
			// COVER maps to 3, SYNC_DECODER to 2 and WAIT_FINISH to 1; any other mode stays 0 and
			// falls to the default case.
			ordinals = new int[GifDecodeMode.values().length];
			try {
				ordinals[GifDecodeMode.COVER.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[GifDecodeMode.SYNC_DECODER.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[GifDecodeMode.WAIT_FINISH.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			modeOrdinals = ordinals;
		}
		return ordinals;
	}

	public final void stopDecoding() {
		// Does nothing when no decoder is active; otherwise it interrupts and forgets the thread
		// and recycles the bitmap and decoder.
		if (this.decoder != null) {
			this.playing = false;
			this.stopped = true;
			if (this.decodeThread != null)
				this.decodeThread.interrupt();
			this.decodeThread = null;
			// Clears any size from setFrameSize, so a size set before playResource is lost when an
			// earlier decoder existed.
			this.frameWidth = -1;
			this.frameHeight = -1;
			if (this.frameBitmap != null) {
				this.frameBitmap.recycle();
				this.frameBitmap = null;
			}
			this.frameRect = null;
			this.decoder.recycle();
			this.decoder = null;
		}
	}

	public final void playResource(int resId) {
		stopDecoding();
		InputStream stream = getResources().openRawResource(resId);
		this.playing = true;
		this.stopped = false;
		// The view passes itself as listener, so the decoder reports back through onDecoded.
		this.decoder = new GifDecoder(stream, this);
		this.decoder.start();
	}

	public final void setFrameSize(int width, int height) {
		// Non-positive sizes are ignored and the previous size is kept.
		if ((width <= 0) || (height <= 0))
			return;
		this.frameWidth = width;
		this.frameHeight = height;
		this.frameRect = new Rect();
		this.frameRect.left = 0;
		this.frameRect.top = 0;
		this.frameRect.right = width;
		this.frameRect.bottom = height;
	}

	@Override
	public final void onDecoded(boolean isSuccess, int decodeType) {
		// Failed decode steps are ignored without logging.
		if (!isSuccess)
			return;
		if (this.decoder != null) {
			switch (getModeOrdinals()[this.decodeMode.ordinal()]) {
			default:
				break;
			// WAIT_FINISH: only decodeType -1 acts; several frames start an AnimationThread that
			// is not stored in decodeThread, and one frame just posts a message.
			case 1:
				if (decodeType != -1)
					break;
				if (this.decoder.getFrameCount() > 1) {
					new AnimationThread(this).start();
				} else {
					postFrame();
				}
				break;
			case 2:
				// SYNC_DECODER: type 1 takes the first frame and posts it, -1 posts a message, and
				// any other type starts one stored AnimationThread.
				if (decodeType == 1) {
					this.frameBitmap = this.decoder.getFirstFrame();
					postFrame();
				} else {
					if (decodeType == -1) {
						postFrame();
						break;
					}
					if (this.decodeThread != null)
						break;
					this.decodeThread = new AnimationThread(this);
					this.decodeThread.start();
				}
				break;
			case 3:
				// COVER: type 1 shows the first frame; -1 posts a message for a single frame or
				// starts the thread once for more; other types are ignored.
				if (decodeType == 1) {
					this.frameBitmap = this.decoder.getFirstFrame();
					postFrame();
				} else if (decodeType == -1) {
					if (this.decoder.getFrameCount() <= 1) {
						postFrame();
					} else if (this.decodeThread == null) {
						this.decodeThread = new AnimationThread(this);
						this.decodeThread.start();
					}
				}
				break;
			}
		} else
			Log.e("gif", "parse error");
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.decoder != null) {
			// Falls back to the decoder's first frame when none has been set yet.
			if (this.frameBitmap == null)
				this.frameBitmap = this.decoder.getFirstFrame();
			if (this.frameBitmap == null)
				return;
			int saveCount = canvas.getSaveCount();
			// The save and restoreToCount pair keeps the padding translate from affecting later
			// drawing.
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			// -1 draws at natural size from the padding origin; otherwise the whole bitmap is
			// scaled into frameRect.
			if (this.frameWidth == -1) {
				canvas.drawBitmap(this.frameBitmap, 0.0F, 0.0F, null);
			} else
				canvas.drawBitmap(this.frameBitmap, null, this.frameRect, null);
			canvas.restoreToCount(saveCount);
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth;
		int contentHeight;
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		if (this.decoder == null) {
			// Before any decoder exists the content counts as 1x1.
			contentWidth = 1;
			contentHeight = 1;
		} else {
			contentWidth = this.decoder.width;
			contentHeight = this.decoder.height;
		}
		int horizontalPadding = paddingLeft + paddingRight;
		int paddedHeight = contentHeight + (getPaddingTop() + getPaddingBottom());
		int width = Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth());
		int height = Math.max(paddedHeight, getSuggestedMinimumHeight());
		// E.g. a 100x80 GIF with 10 pixels of padding on each side asks for 120x100, then
		// resolveSize applies the parent's constraints.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
