/*
 * A vertical slider drawn as a stretched background with a centred thumb image. The thumb's top
 * edge is clamped between minY and maxY. Its position goes to the BetSlideListener as (current,
 * range): current is 0 at maxY (bottom) and reaches range at minY (top). onTouchEvent jumps the
 * thumb to the touch y on down, and on move while the finger is over the thumb. setScrollListener
 * must be called before any touch, because onSlide is called without a null check. reset puts the
 * thumb back at the bottom.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BetScrollBar extends View implements GestureDetector.OnGestureListener{

	private Drawable backgroundDrawable;
	private Drawable thumbDrawable;
	private Resources resources;
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int minY;
	private int maxY;
	/**
	 * Track length in pixels; also the largest value reported to the listener.
	 */
	private int range;
	private int thumbX;
	private int thumbY;
	private int thumbWidth;
	private int thumbHeight;	
	/**
	 * Holds the last touch y in onTouchEvent, but a running sum of drag deltas in onScroll.
	 */
	private int scrollOffset;
	
	
	private GestureDetector gestureDetector;
	private BetSlideListener scrollListener;
	
	public BetScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = context.getResources();
		gestureDetector =new GestureDetector(this);
		backgroundDrawable=resources.getDrawable(R.drawable.bet_bg_2x);
		thumbDrawable=resources.getDrawable(R.drawable.signing_on_scrollbar);
		
		minY=(int) resources.getDimension(R.dimen.layy81);
		maxY=(int) resources.getDimension(R.dimen.layy208);
		range = maxY-minY;
		thumbWidth=(int) resources.getDimension(R.dimen.layx62);
		thumbHeight=(int) resources.getDimension(R.dimen.layy75);
		
		
		// Starts at the bottom, which reports as 0.
		thumbY=maxY;

		
	}
	private boolean isInThumb(MotionEvent event){
		int y=(int) event.getY();
		int x=(int) event.getX();
		int w=thumbWidth;
		int h=thumbHeight;
		// The hit area is padded by layx30 on every side, so the thumb can be grabbed slightly
		// outside its image.
		int margin=(int) resources.getDimension(R.dimen.layx30);
		Rect thumbRect=new Rect(thumbX-margin,thumbY-margin,thumbX+w+margin,thumbY+h+margin);		
		return thumbRect.contains(x, y);
		
	}
	public final void reset(){
		thumbY=maxY;
		scrollOffset=0;		
	}
	public final void setScrollListener(BetSlideListener listener)
	{
		scrollListener=listener;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override 
	public void onDraw(Canvas canvas) {
		if (backgroundDrawable != null){
			Rect r =new Rect();
			this.getLocalVisibleRect(r);
			// Clamping happens at draw time and writes back to thumbY. Touch handlers may set
			// values past the track, and they are corrected on the next draw.
			if(thumbY>maxY)
				thumbY=maxY;
			if(thumbY<minY)
				thumbY=minY;
			backgroundDrawable.setBounds(r);
			backgroundDrawable.draw(canvas);
			// thumbX is set only here, so isInThumb tests against the position from the last draw.
			thumbX=(r.width()-thumbWidth)/2;
			Rect thumbRect=new Rect(thumbX,thumbY,thumbX+thumbWidth,thumbY+thumbHeight);
			thumbDrawable.setBounds(thumbRect);
			thumbDrawable.draw(canvas);
			
		}		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if( isInThumb(e1))
		{
			
			// GestureDetector gives distanceY as previous minus current y, so negating it makes
			// downward movement positive.
			distanceY*=-1;
			
			scrollOffset=scrollOffset+(int) distanceY;
			thumbY=thumbY+(int) distanceY;
			// The listener is notified only while the accumulated offset stays within the track
			// length.
			if(Math.abs(scrollOffset)<=range)
			{
				scrollListener.onSlide(-scrollOffset, range);
			}
			invalidate();
		}
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);	
		
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				// Example with minY 81 and maxY 208, so range 127. A touch at y 150 reports 58, a
				// touch at y 50 (above the track) reports 127, and a touch at y 300 (below it)
				// reports 0.
				scrollOffset=(int) event.getY();
				thumbY=scrollOffset;
				int current;
				if(scrollOffset>=minY && scrollOffset<=maxY)
				{
					current=maxY-scrollOffset;
				}
				else if(scrollOffset<minY)
				{
					current=range;
				}else if(scrollOffset> maxY)
				{
					current=0;
				}else{
					current=0;
				}
				scrollListener.onSlide(current, range);
				invalidate();
				break;
			}
		case MotionEvent.ACTION_MOVE:
			{
				// The thumb follows only while the pointer is inside the padded thumb area. A fast
				// drag that leaves it stops the thumb where it last matched.
				if(isInThumb(event))
				{
					scrollOffset=(int) event.getY();
					thumbY=scrollOffset;
					int current;
					if(scrollOffset>=minY && scrollOffset<=maxY)
					{
						current=maxY-scrollOffset;
					}
					else if(scrollOffset<minY)
					{
						current=range;
					}else if(scrollOffset> maxY)
					{
						current=0;
					}else{
						current=0;
					}

					scrollListener.onSlide(current, range);
					invalidate();
				}
				
				break;
			}	
		}
		
		// Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}
	
}
