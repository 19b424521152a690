/*
 * Draws the clock drawable, decoded once in the constructor, unscaled at the view's top-left
 * corner.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimeView extends View {
    private Bitmap clockBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clockBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.clock);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(clockBitmap, 0, 0, paint);
    }
}
