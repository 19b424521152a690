/*
 * Crops an image passed as encoded bytes in the intent extra "data" and returns a saved copy.
 * onCreate decodes the bytes into sourceBitmap, shows them in CropImageView and starts a
 * background step under a progress dialog. cropAndSave copies the highlighted region into a new
 * bitmap, optionally masks it to a circle and fits it to outputWidth by outputHeight, then hands
 * it to a background save. saveOutput writes a JPEG into headDir and finishes with the file name
 * as the result. The saving flag lets only the first save request proceed.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImage extends MonitoredActivity {

	boolean cropping;
	boolean showGuide = true;
	CropImageView cropImageView;
	Bitmap sourceBitmap;
	boolean circleCrop = false;
	boolean scaleToFit;
	CropHighlightView cropHighlight;
	RelativeLayout menuLayout;
	/**
	 * Zero in either output dimension means the crop keeps the size of the highlighted region.
	 */
	int outputWidth;
	int outputHeight;
	int minWidth;
	int minHeight;
	final Handler handler = new Handler();
	/**
	 * Set once a save starts; later calls to cropAndSave then do nothing.
	 */
	boolean saving;
	boolean inputReady;
	boolean scaleUp = true;

	/**
	 * Writes bmp as a quality-75 JPEG and returns false when the file cannot be opened. The stream
	 * is closed on every path.
	 */
	static boolean saveBitmap(File dst, Bitmap bmp) {
		boolean written = true;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(dst);
			if (bmp != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
			}
		} catch (FileNotFoundException ex) {
			Log.w("CropImage", ex);
			ExceptionLogger.logException(ex);
			written = false;
		} catch (IOException ex) {
			Log.w("CropImage", ex);
			ExceptionLogger.logException(ex);
			written = false;
		} finally {
			AsyncTaskRunner.closeSilently(outputStream);
		}
		return written;
	}
	
	static void saveOutput(CropImage image, Bitmap bitmap) {
		try {
			// The name is the current time, to the second, plus ".jpg".
			String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			boolean saved = false;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(AppSettings.headDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				saved = saveBitmap(new File(AppSettings.headDir + fileName), bitmap);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("path", fileName);
			intent.putExtras(bundle);
			// "path" holds only the file name. When storage was not mounted or the file could not
			// be written, the result is RESULT_CANCELED.
			image.setResult(saved ? RESULT_OK : RESULT_CANCELED, intent);
		} catch (Exception e) {
			// Any failure while saving is logged, and the activity still finishes.
			Log.i("CropImage", "store image fail, continue anyway", e);
			ExceptionLogger.logException(e);
		}
		// The bitmap is released on the handler after finish is requested.
		image.handler.post(new CropRecycleRunnable(image, bitmap));
		image.finish();
	}
	
	static void cropAndSave(CropImage image) {
		Matrix matrix = null;
		if (image.cropHighlight != null && !image.saving) {
			image.saving = true;
			Bitmap bitmap;
			// Fixed-size output without scaling trims both rectangles to a centered overlap. A
			// 400x300 region and a 200x200 output give dx 100 and dy 50, so the middle 200x200 of
			// the source is copied. A 100x100 region gives dx -50, so the destination shrinks
			// instead and the region lands unscaled in the center.
			if (image.outputWidth != 0 && image.outputHeight != 0 && !image.scaleToFit) {
				bitmap = Bitmap.createBitmap(image.outputWidth, image.outputHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				Rect srcRect = image.cropHighlight.getImageBounds();
				Rect dstRect = new Rect(0, 0, image.outputWidth, image.outputHeight);
				int dx = (srcRect.width() - dstRect.width()) / 2;
				int dy = (srcRect.height() - dstRect.height()) / 2;
				srcRect.inset(Math.max(0, dx), Math.max(0, dy));
				dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
				canvas.drawBitmap(image.sourceBitmap, srcRect, dstRect, null);
				image.cropImageView.clear();
				image.sourceBitmap.recycle();
			} else {
				Rect srcRect = image.cropHighlight.getImageBounds();
				int width = srcRect.width();
				int height = srcRect.height();
				bitmap = Bitmap.createBitmap(width, height,
						image.circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				Rect dstRect = new Rect(0, 0, width, height);
				canvas.drawBitmap(image.sourceBitmap, srcRect, dstRect, null);
				image.cropImageView.clear();
				image.sourceBitmap.recycle();
				if (image.circleCrop) {
					// clear everything outside the inscribed circle
					Canvas circleCanvas = new Canvas(bitmap);
					Path path = new Path();
					// The radius is half the width, so for a non-square region the circle is sized
					// by its width.
					path.addCircle(width / 2.0F, height / 2.0F, width / 2.0F, Path.Direction.CW);
					circleCanvas.clipPath(path, Region.Op.DIFFERENCE);
					circleCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				}
				if (image.outputWidth != 0 && image.outputHeight != 0 && image.scaleToFit) {
					Matrix scaleMatrix = new Matrix();
					int targetWidth = image.outputWidth;
					int targetHeight = image.outputHeight;
					boolean scaleUp = image.scaleUp;
					int deltaX = bitmap.getWidth() - targetWidth;
					int deltaY = bitmap.getHeight() - targetHeight;
					// Example: an 80x120 bitmap and a 100x100 target give deltaX -20 and deltaY
					// 20. The middle 80x100 (starting at row 10) is then drawn at x 10 to 90 on a
					// transparent 100x100 bitmap.
					if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
						// smaller than the target and no upscaling: center it on a new bitmap
						Bitmap padded = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
						Canvas paddedCanvas = new Canvas(padded);
						int left = Math.max(0, deltaX / 2);
						int top = Math.max(0, deltaY / 2);
						Rect src = new Rect(left, top, Math.min(targetWidth, bitmap.getWidth()) + left,
								Math.min(targetHeight, bitmap.getHeight()) + top);
						int dstX = (targetWidth - src.width()) / 2;
						int dstY = (targetHeight - src.height()) / 2;
						paddedCanvas.drawBitmap(bitmap, src,
								new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY), null);
						bitmap = padded;
					} else {
						float bitmapWidth = bitmap.getWidth();
						float bitmapHeight = bitmap.getHeight();
						// The scale is chosen so the scaled bitmap covers the target. A 400x200
						// bitmap into 100x100 has ratio 2 > 1, so the scale is 0.5 and the result
						// is 200x100. Scales from 0.9 to 1.0 are skipped, and the bitmap is only
						// cropped.
						if (bitmapWidth / bitmapHeight > (float) targetWidth / targetHeight) {
							float scale = targetHeight / bitmapHeight;
							if (scale < 0.9F || scale > 1.0F) {
								scaleMatrix.setScale(scale, scale);
								matrix = scaleMatrix;
							}
						} else {
							float scale = targetWidth / bitmapWidth;
							if (scale < 0.9F || scale > 1.0F) {
								scaleMatrix.setScale(scale, scale);
								matrix = scaleMatrix;
							}
						}
						Bitmap scaled;
						if (matrix != null) {
							scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
									true);
						} else {
							scaled = bitmap;
						}
						int extraX = Math.max(0, scaled.getWidth() - targetWidth);
						int extraY = Math.max(0, scaled.getHeight() - targetHeight);
						// Cuts out the centered, target-sized part; in the 200x100 case extraX is
						// 100, so the crop starts at x 50.
						Bitmap cropped = Bitmap.createBitmap(scaled, extraX / 2, extraY / 2, targetWidth, targetHeight);
						if (scaled != bitmap) {
							scaled.recycle();
						}
						bitmap = cropped;
					}
				}
			}
			// The result replaces the image on screen, and the crop rectangles are dropped before
			// the save runs in the background.
			image.cropImageView.setImageBitmapWithMatrix(bitmap);
			image.cropImageView.center();
			image.cropImageView.cropRects.clear();
			AsyncTaskRunner.runWithProgress(image, "保存图片", new CropSetBitmapRunnable(image, bitmap), image.handler);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop);
		menuLayout = (RelativeLayout) this.findViewById(R.id.menu);
		cropImageView = (CropImageView) this.findViewById(R.id.image);

		cropImageView.setOnClickListener(new CropToggleListener(this));

		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				byte[] bb = extras.getByteArray("data");
				// An empty byte array leaves sourceBitmap null.
				int length = bb.length;
				if (length != 0)
					sourceBitmap = BitmapFactory.decodeByteArray(bb, 0, length);
			}
		}
		
		// Setup continues only while the activity is not finishing.
		if (!isFinishing()) {
			cropImageView.setImageBitmapWithMatrix(sourceBitmap);
			AsyncTaskRunner.runWithProgress(this, "裁剪图片", new CropWaitRunnable(this), handler);
		}

		((Button) findViewById(R.id.save))
				.setOnClickListener(new CropActionListener(this));

		((Button) findViewById(R.id.ouit))
				.setOnClickListener(new CropCancelListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the decoded source when the activity is destroyed.
		if(sourceBitmap!=null){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	Runnable layoutRunnable = new FaceCropTask(this);
}
