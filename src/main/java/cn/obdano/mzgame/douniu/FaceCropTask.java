/*
 * When showGuide is set, looks for up to three faces on a copy of the crop source, then posts a
 * CropFaceRunnable to the crop handler. That runnable reads scale, matrix, faces and faceCount
 * from this task. faceCount stays 0 without detection, which gives the default box.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceCropTask implements Runnable {

	float scale;
	final CropImage cropImage;
	FaceDetector.Face[] faces;
	Matrix matrix;
	int faceCount;

	FaceCropTask(CropImage cropImage1) {
		scale = 1.0F;
		cropImage = cropImage1;
		faces = new FaceDetector.Face[3];
	}

	@Override
	public final void run() {
		Bitmap bitmap1 = null;
		matrix = cropImage.cropImageView.getImageMatrix();
		if (cropImage.sourceBitmap == null)
			bitmap1 = null;
		else {
			// Face detection runs on a copy scaled down to at most 256 px wide
			if (cropImage.sourceBitmap.getWidth() > 256) {
				scale = 256F / (float) cropImage.sourceBitmap.getWidth();
			}
			Matrix matrix1 = new Matrix();
			matrix1.setScale(scale, scale);
			bitmap1 = Bitmap.createBitmap(cropImage.sourceBitmap, 0, 0, cropImage.sourceBitmap.getWidth(), (cropImage.sourceBitmap).getHeight(), matrix1, true);
		}
		// Inverted so it maps detection pixels back to source pixels: a 1024 px source gives 0.25,
		// then 4.
		scale = 1.0F / scale;
		if (bitmap1 != null && cropImage.showGuide)
		{
			faceCount = (new FaceDetector(bitmap1.getWidth(), bitmap1.getHeight(), faces.length)).findFaces(bitmap1, faces);
		}
		// createBitmap can return the source itself when nothing is scaled, and that bitmap must
		// stay alive.
		if (bitmap1 != null && bitmap1 != cropImage.sourceBitmap)
			bitmap1.recycle();
		cropImage.handler.post(new CropFaceRunnable(FaceCropTask.this));
	}

}
