/*
 * Draws a hand of cards, either as face-down backs fanned with rotations or as face-up bitmaps
 * built by buildCardBitmap. setFrontDrawable fixes card size, gap and view size on its first call.
 * Orientation must be set before it, because the view size depends on it. buildCardBitmap builds
 * each face from the front drawable, a centred face image and two corner images, appending to
 * bitmaps; recycleBitmaps releases them. onDraw rotates the whole canvas for the side orientations
 * and then calls drawCards, which picks bitmap or back mode. onMeasure reports viewWidth and
 * viewHeight, which are 0 until setFrontDrawable runs.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class CardView extends View{
	
	// orientation values
	private static final int Vertical = 0;
	/**
	 * Rotates the whole hand by 90 degrees in onDraw; RightRotate rotates by -90.
	 */
	private static final int LeftRotate = 1;
	private static final int RightRotate = 2;
	
	private boolean selected;
	private Drawable backDrawable;
	private Drawable frontDrawable;
	private int orientation;
	private int cardCount;
	private Resources resources;
	private int viewWidth;
	private int viewHeight;
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	private int cardWidth;
	private int cardHeight;
	private boolean bitmapMode;
	/**
	 * Holds the Bitmaps in the order buildCardBitmap was called; a bitmap's index decides its
	 * position.
	 */
	private ArrayList bitmaps = new ArrayList();
	private int cardGap;
	private Rect srcRect;
	public CardView(Context context, AttributeSet attrs){
		super(context, attrs);
		resources=getResources();
	}
	private void drawCards(Canvas canvas){
		// Each built bitmap is drawn at 40% size, offset by i*cardGap. Indexes 3 and 4 get an
		// extra half gap, which splits the first three cards from the last two. Example with
		// cardWidth 82, gap 16 and viewWidth 146: width is 32 and w is 96, so left is 25. Card 2
		// starts at 57 and card 3 at 81.
		if(bitmapMode){            
            int size = bitmaps.size();
            for (int i = 0; i < size; i++) {
                
                int left;
                int top;
 
                Bitmap tmp = (Bitmap)bitmaps.get(i);
                if(null != tmp) {
                    int width = (int)(0.4* cardWidth);
                    int height = (int)(0.4 * cardHeight);
                    Rect destRect = null;
                    int w = width+cardGap*4;
                    left=(viewWidth-w)/2;
                    top =(viewHeight-height)/2;
                    if((3==i)||(4==i)){    
                        destRect = new Rect((int)(left+(i+0.5)*cardGap), top, (int)(left+(i+0.5)*cardGap+width), top+height);
                    }
                    else                        
                        destRect = new Rect(left+i*cardGap, top, left+i*cardGap+width, top+height);
                    if (tmp != null && !tmp.isRecycled()) {
                        canvas.drawBitmap(tmp, srcRect, destRect, paint);
                    }
                }
            }
        } else {
        // Draws cardCount copies of backDrawable. Only indexes 0 to 4 get a rectangle; higher
        // indexes get null and are skipped.
        for(int i =0;i<cardCount;i++){
		
		Drawable tmpDrawable=backDrawable;
		if(tmpDrawable!=null){
			int w =0;
			int h =0;
			w=cardWidth;
			h=cardHeight;
			
			// Each card's rotation pivots on the centre of a full-size card at the canvas origin.
			// save/restore keeps one card's rotation from adding to the next.
			canvas.save();
			switch (i) {
				case 0:
				{
					canvas.rotate(-34, w/2, h/2);
					break;
				}
				case 1:
				{

					canvas.rotate(-17, w/2, h/2);
					break;
				}
				
				case 3:
				{
							
					canvas.rotate(17, w/2, h/2);
					break;
				}
				case 4:
				{
					canvas.rotate(34, w/2, h/2);
					break;
				}
				default:
					break;
			}	

            
            int width = (int)(0.4* cardWidth);
            int height = (int)(0.4 * cardHeight);
			
			// The fan spans width plus two gaps, and each card shifts by half a gap. With gap 16,
			// cardLeft offsets are 0, 8, 16, 24 and 32.
			int cw=width+cardGap*4/2;
			
            int fanLeft=(viewWidth-cw)/2;
			int fanTop =(viewHeight-height)/2;
			int cardLeft = fanLeft+cardGap*i/2;      
            
            
            Rect newRect;
            Log.i("cardID", String.valueOf(i));
            
            switch (i) {
				case 0:
				{
					// Card 0 is lowered by layy10 and card 1 by layy5, card 2 sits at fanTop, card
					// 3 is raised by layy10 and card 4 by layy20.
					int cardTop = fanTop + (int)resources.getDimension(R.dimen.layy10);
					newRect=new Rect(cardLeft, cardTop, cardLeft+width, cardTop+height);
					break;
				}
				case 1:
				{
							
					int cardTop = fanTop + (int)resources.getDimension(R.dimen.layy5);
					newRect=new Rect(cardLeft, cardTop, cardLeft+width, cardTop+height);
					break;
				}
				case 2:
				{
					newRect=new Rect(cardLeft, fanTop, cardLeft+width, fanTop+height);
					break;
				}
				case 3:
				{
					int cardTop = fanTop - (int)resources.getDimension(R.dimen.layy10);
					newRect=new Rect(cardLeft,cardTop, cardLeft+width, cardTop+height);
					break;
				}
				case 4:
				{
					int cardTop = fanTop - (int)resources.getDimension(R.dimen.layy20);
					newRect=new Rect(cardLeft, cardTop, cardLeft+width, cardTop+height);
					break;
				}
				default:
					newRect=null;
					break;
				}
            if(tmpDrawable!=null && newRect!=null) {
               tmpDrawable.setBounds(newRect);
               tmpDrawable.draw(canvas);
            }

			canvas.restore();
			}
		}
        }
	}
	public final void setOrientation(int orientation){
		this.orientation=orientation;
	}
	public final void setFrontDrawable(Drawable frontDrawable){
		// Only the first call takes effect, so card and view sizes stay fixed from then on.
		if(this.frontDrawable==null){
			this.frontDrawable=frontDrawable;
			int width=(int)resources.getDimension(R.dimen.layx82);
			int height =(int)resources.getDimension(R.dimen.layy106);
			cardWidth=width;
			cardHeight=height;
            // The gap is a fifth of the card width, so the four gaps add 0.8 card widths to the
            // view.
            cardGap =cardWidth/5;
			srcRect =new Rect(0,0,width, height);              
			if(orientation==Vertical)
			{
				viewWidth=cardWidth+cardGap*4;
				viewHeight=cardHeight;
			}
			else
			{
				viewWidth=cardWidth+ cardGap*4;
				// Side orientations use a square view, so a 90-degree turn about its centre stays
				// inside the view's bounds.
				viewHeight=cardWidth+ cardGap*4;
			
			}
		}
	}
	
	/**
	 * Needs setFrontDrawable first: frontDrawable must be non-null and the card size non-zero,
	 * since Bitmap.createBitmap rejects a zero width or height.
	 */
	public final void buildCardBitmap(CardFace cardFace){

		Bitmap b = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		frontDrawable.setBounds(0, 0, cardWidth, cardHeight);
		frontDrawable.draw(canvas);
			
		Drawable tmpDrawable = null;
		Rect tmpRect = null;
		// draw the card face
		int w =(int)resources.getDimension(R.dimen.layx43);
		int h =(int)resources.getDimension(R.dimen.layy45);
		int x = (cardWidth-w)/2;
		int y = (cardHeight-h)/2;
		tmpRect = new Rect(x, y, x+w, y+h);			

		tmpDrawable = resources.getDrawable(cardFace.getFaceResId());			
		tmpDrawable.setBounds(tmpRect);
		tmpDrawable.draw(canvas);
		
		// draw the card type and the corresponding points
		w =(int)resources.getDimension(R.dimen.layx24);
		h =(int)resources.getDimension(R.dimen.layy24);
		x = (int)resources.getDimension(R.dimen.layx5);
		y = (int)resources.getDimension(R.dimen.layy5);

		tmpRect = new Rect(x, y, x+w, y + h);
		tmpDrawable = resources.getDrawable(cardFace.getCornerResId());

		tmpDrawable.setBounds(tmpRect);			
		tmpDrawable.draw(canvas);

		// Mirrors the corner image to the bottom-right, with the same margins as the top-left
		// copy.
		x = cardWidth - (x+w);
		y = cardHeight - h - y;
		tmpRect = new Rect(x, y, x+w, y+h);
		tmpDrawable.setBounds(tmpRect);
		tmpDrawable.draw(canvas);			

		// Nothing caps the list. In bitmap mode drawCards draws every entry, placing index 5 and
		// later at left+i*cardGap.
		bitmaps.add(b);
	}
	
	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public final void setBitmapMode(Boolean bitmapMode){
		this.bitmapMode=bitmapMode;
	}
	
	public final void setCardSelected(boolean selected){
		this.selected=selected;
		
	}
	
	public final boolean hasFrontDrawable(){
		return frontDrawable!=null;
	}
	
	public final void setCardCount(int count){
		cardCount=count;
	}
	
	public final void setBackDrawable(Drawable drawable){
		if(backDrawable==null)
			backDrawable=drawable;
	}
	
	public final boolean hasBackDrawable(){
		return backDrawable!=null;
	}
	
	/**
	 * Recycles and empties the list, so bitmap mode draws nothing until new bitmaps are built.
	 */
	public final void recycleBitmaps(){
        if(null != bitmaps) {
            int size = bitmaps.size();
            for(int i =0; i<size; i++) {
                Bitmap bitmap = (Bitmap)bitmaps.get(i);
                if(null != bitmap) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }
	
	public final boolean isCardSelected(){
		return selected;
	}
	
	public final int getCardCount(){
		return cardCount;
	}
	
	@Override
	public void onDraw(Canvas canvas){		
		super.onDraw(canvas);		
		if(orientation==Vertical){
			drawCards(canvas);

		}
		else{
			canvas.save();
			if(orientation==LeftRotate)
			{
				canvas.rotate(90, viewWidth/2, viewHeight/2);
			}
			if(orientation==RightRotate)
			{
				canvas.rotate(-90, viewWidth/2, viewHeight/2);
			}
			drawCards(canvas);
			canvas.restore();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are ignored; the size comes only from setFrontDrawable, and
		// is 0x0 before it.
		setMeasuredDimension(viewWidth, viewHeight);	
	}
}
