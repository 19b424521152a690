/*
 * Turns a FaceCropTask's detection results into crop boxes on the crop view: one CropHighlightView
 * per face, or one centred default box when none was found. Each box is set up with the task's
 * matrix and the bitmap bounds. The view is redrawn once, after all boxes are added.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.widget.Toast;

final class CropFaceRunnable implements Runnable {
    final FaceCropTask task;

    CropFaceRunnable(FaceCropTask facecroptask)
    {
        task = facecroptask;
    }

    @Override
    public final void run()
    {
    	task.cropImage.saving = task.faceCount > 1;
        if (task.faceCount > 0)
        {
            for (int i = 0; i < task.faceCount; i++)
            {
                FaceDetector.Face face = task.faces[i];
                PointF pointf = new PointF();
                // Half the box side is twice the eye distance in source pixels. task.scale already
                // maps detection pixels to source pixels, so scale 4 with eyes 20 px apart gives j
                // = 160 and a 320 px box.
                int j = (int)((float)(int)(task.scale * face.eyesDistance()) * 2.0F);
                face.getMidPoint(pointf);
                pointf.x = task.scale * pointf.x;
                pointf.y = task.scale * pointf.y;
                int k = (int)pointf.x;
                int l = (int)pointf.y;
                CropHighlightView cropHighlightView = new CropHighlightView(task.cropImage.cropImageView);
                int i1 = task.cropImage.sourceBitmap.getWidth();
                int j1 = (task.cropImage.sourceBitmap).getHeight();
                Rect rect = new Rect(0, 0, i1, j1);
                RectF rectf = new RectF(k, l, k, l);
                rectf.inset(-j, -j);
                // An overflow is fixed by insetting all four sides by its size, which keeps the
                // centre and the square shape. For example, left = -30 moves left to 0, right in
                // by 30, and top and bottom in by 30.
                if (rectf.left < 0.0F)
                    rectf.inset(-rectf.left, -rectf.left);
                if (rectf.top < 0.0F)
                    rectf.inset(-rectf.top, -rectf.top);
                if (rectf.right > (float)rect.right)
                    rectf.inset(rectf.right - (float)rect.right, rectf.right - (float)rect.right);
                if (rectf.bottom > (float)rect.bottom)
                    rectf.inset(rectf.bottom - (float)rect.bottom, rectf.bottom - (float)rect.bottom);
                // The last flag is true only when both minWidth and minHeight are non-zero.
                cropHighlightView.setup(task.matrix, rect, rectf, task.cropImage.circleCrop, task.cropImage.minWidth != 0 && task.cropImage.minHeight != 0);
                task.cropImage.cropImageView.addCropRect(cropHighlightView);
            }

        } else
        {
            // No face found: center a default crop box covering 4/5 of the shorter side
            CropHighlightView cropHighlightView1 = new CropHighlightView(task.cropImage.cropImageView);
            int i2 = (task.cropImage.sourceBitmap).getWidth();
            int j2 = (task.cropImage.sourceBitmap).getHeight();
            Rect rect1 = new Rect(0, 0, i2, j2);
            // For a 1000x600 bitmap, k2 = 480. With no minimum size the box is 480x480 at (260,
            // 60); with minWidth 4 and minHeight 3 it is 480x360 at (260, 120).
            int k2 = 4 * Math.min(i2, j2) / 5;
            int l2 = k2;
            int i3;
            int j3;
            if (task.cropImage.minWidth == 0 || task.cropImage.minHeight == 0)
            {
                i3 = l2;
                j3 = k2;
            } else
            if (task.cropImage.minWidth > task.cropImage.minHeight)
            {
                i3 = k2;
                j3 = k2 * task.cropImage.minHeight / task.cropImage.minWidth;
            } else
            {
                j3 = k2;
                i3 = k2 * task.cropImage.minWidth / task.cropImage.minHeight;
            }
            int k3 = (i2 - i3) / 2;
            int l3 = (j2 - j3) / 2;
            RectF rectf1 = new RectF(k3, l3, k3 + i3, l3 + j3);
            cropHighlightView1.setup(task.matrix, rect1, rectf1, task.cropImage.circleCrop, task.cropImage.minWidth != 0 && task.cropImage.minHeight != 0);
            task.cropImage.cropImageView.addCropRect(cropHighlightView1);
        }
        task.cropImage.cropImageView.invalidate();
        // cropRects counts every box on the view, so with several faces none becomes the active
        // highlight.
        if (task.cropImage.cropImageView.cropRects.size() == 1)
        {
            task.cropImage.cropHighlight = (CropHighlightView)task.cropImage.cropImageView.cropRects.get(0);
            task.cropImage.cropHighlight.drawDim = true;
        }
        if (task.faceCount > 1)
            Toast.makeText(task.cropImage, "剪裁帮助", Toast.LENGTH_SHORT).show();
    }

}
