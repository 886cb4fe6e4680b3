/*
 * Turns a vertical progress bar into a draggable seek control. Touches and D-pad keys both end in
 * setProgress. onSizeChanged sets the track bounds and the thumb's horizontal slot, while
 * setThumbPosition only moves the thumb vertically inside that slot. onDraw then paints the thumb
 * shifted by the padding. Subclasses hook onStartTrackingTouch and onStopTrackingTouch, which
 * onTouchEvent calls at the start and end of a drag.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldeza.innoplayer.StyleableIds;

/**
 * A vertical seekbar. 
 * The seekbar's thumb can be moved vertically.
 */
public class VerticalSeekBase extends VerticalProgressBar {
	private static final int NO_ALPHA = 255;
	
	/**
	 * Added to the progress only when a touch lands inside the track, not at the clamped ends.
	 */
	float touchOffset;
	private float disabledAlpha;
	private Drawable thumb;
    /**
     * Defaults to half the thumb's height, so the thumb centres on the track's end points. It is
     * used both in layout and in the draw translation.
     */
    private int thumbOffset;
    
    /**
     * When false, onTouchEvent declines every event.
     */
    boolean touchEnabled;
    
    /**
     * Step for each D-pad press. setProgress rescales it to roughly a twentieth of the maximum.
     */
    private int keyIncrement;
    
	public VerticalSeekBase(Context context) {
		super(context);
        touchEnabled = true;
        keyIncrement = 1;
	}

	 public VerticalSeekBase(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        touchEnabled = true;
	        keyIncrement = 1;
	    }

	    public VerticalSeekBase(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        touchEnabled = true;
	        keyIncrement = 1;
	        
	        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.seekBarAttrs, defStyle, 0);

	        // Index 0 is the thumb. Registering the callback lets the thumb's own invalidations
	        // reach this view through verifyDrawable.
	        Drawable thumb = a.getDrawable(0);
	        if (thumb != null) {
	            thumb.setCallback(this);
	            thumbOffset = thumb.getIntrinsicHeight() / 2;
	        }
	        this.thumb = thumb;
	        invalidate();
	        thumbOffset = a.getDimensionPixelOffset(1, thumbOffset);
	        invalidate();
	        a.recycle();
	        
	        a = context.obtainStyledAttributes(attrs, StyleableIds.buttonAttrs, 0, 0);
	        // Read from the button attributes, with 0.5 when none is given. drawableStateChanged
	        // uses it to fade the track while the view is disabled.
	        disabledAlpha = a.getFloat(0, 0.5f);
	        a.recycle();
	    }

	    private void layoutThumb(int height, Drawable thumb, float scale, int gap) {
	        int avaliableHeight = height - paddingTop - paddingBottom;

	        int thumbWidth = thumb.getIntrinsicWidth();
	        int thumbHeight = thumb.getIntrinsicHeight();

	        // Scale 1 puts the thumb at the top and scale 0 at the bottom. With 200 px available,
	        // a 20 px thumb and an offset of 10, the travel is 200 px, so scale 0.25 gives a top
	        // of 150.
	        int thumbTop = (int) ((avaliableHeight - thumbHeight + thumbOffset * 2) * (1 - scale));
	        int thumbLeft, thumbRight;
	        
	        // Integer.MIN_VALUE means the horizontal bounds set by the last onSizeChanged are
	        // kept.
	        if (gap == Integer.MIN_VALUE) {
	            Rect oldBounds = thumb.getBounds();
	            thumbLeft = oldBounds.left;
	            thumbRight = oldBounds.right;
	        } else {
	            thumbLeft = gap;
	            thumbRight = gap + thumbWidth;
	        }

	        thumb.setBounds(thumbLeft, thumbTop, thumbRight, thumbTop + thumbHeight);
	    }

	    // maps the touch position, measured from the bottom, to a progress value
	    private void handleTouch(MotionEvent event) {
	        int height = getHeight();

	        int availableHeight = height - paddingTop - paddingBottom; // the offered area for the thumb
	        
	        // Flips the y axis so that y counts up from the bottom edge. With a height of 220,
	        // padding of 10 on each side and a touch at 70, y is 150, the scale is (150 - 10) /
	        // 200 = 0.7, and a maximum of 100 gives progress 70 plus touchOffset.
	        int y = height - (int)event.getY();
	        
	        float scale;
	        float progress = 0;
	        
	        if (y < paddingBottom) {
	            scale = 0;
	        } else if (y > height - paddingTop) {
	            scale = 1;
	        } else {
	            scale = (float) (y - paddingBottom) / (float) availableHeight;
	            progress = touchOffset;
	        }

	        final int max = getMax();
	        progress += scale * max;
	        setProgress((int) progress);
	    }

	    void onStartTrackingTouch() {	    	
	    }
	    

	    @Override
	    void setThumbPosition(float scale, boolean fromUser) {
	        Drawable thumb = this.thumb;
	        
	        if (thumb != null) {
	            int height = this.getHeight();
	            
	            layoutThumb(height, thumb, scale, Integer.MIN_VALUE);
	            invalidate();
	        }
	    }

	    @Override
	    public final synchronized void setProgress(int progress) {
	        super.setProgress(progress);
	        // Keeps the D-pad at about 20 steps over the full range. A maximum of 100 with a step
	        // of 1 gives 100 / 1 = 100, which is over 20, so the step becomes round(100 / 20) = 5.
	        // A step of 0 is replaced before it can divide.
	        if (keyIncrement == 0 || getMax()/keyIncrement > 20) {
	            keyIncrement = Math.max(1, Math.round((float)getMax() / 20));
	        }
	        if (keyIncrement<0){
	        	keyIncrement = -keyIncrement;
	        }
	    }

	    void onStopTrackingTouch() {
	    	
	    }

	    @Override 
	    protected void drawableStateChanged() {
	        super.drawableStateChanged();

	        Drawable progressDrawable = getProgressDrawable();
	        if (progressDrawable != null) {
	            // With the default disabled alpha of 0.5 the track draws at 127 while disabled.
	            progressDrawable.setAlpha(isEnabled() ? NO_ALPHA : (int) (NO_ALPHA * disabledAlpha));
	        }

	        if (thumb != null && thumb.isStateful()) {
	            int[] state = getDrawableState();
	            // Passes the pressed state that onTouchEvent sets on to the thumb, so a stateful
	            // thumb can change its look while it is dragged.
	            thumb.setState(state);
	        }
	    }

	    @Override
	    protected synchronized void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        if (thumb != null) {
	        	// The save and restore keep the translation from affecting anything drawn after
	        	// the thumb.
	        	canvas.save();
	        	
	        	canvas.translate(paddingLeft, this.paddingTop - thumbOffset);	        	
	            thumb.draw(canvas);
	            canvas.restore();
	        }
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	int progress = this.getProgress();
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_DPAD_UP:
	                // Up raises the progress by the step until it reaches the maximum, and down
	                // lowers it until it reaches 0. At either end the key falls through to the
	                // default handling.
	                if (progress < getMax()) {
	                    setProgress(progress + keyIncrement);
	                    return true;
	                }
	                break;
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                if (progress > 0) {
	                	setProgress(progress - keyIncrement);
	                    return true;
	                }
	                break;
	        }
    	return super.onKeyDown(keyCode, event);
	    }

	    @Override 
	    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        Drawable d = getCurrentDrawable();
	        Drawable thumb = this.thumb;
	        int thumbWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
	        int dw = 0;
	        int dh = 0;
	        if (d != null) {
	        	// Only when a current drawable exists are the thumb width and the clamped drawable
	        	// height added. Otherwise the view asks only for its padding.
	        	dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
	            dw = Math.max(thumbWidth, 0);
	            dh = Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight()));
	        }
	        dw += paddingLeft + paddingRight;
	        dh += paddingTop + paddingBottom;
	        
	        setMeasuredDimension(
	                resolveSize(dw, widthMeasureSpec),
	                resolveSize(dh, heightMeasureSpec));
	    }

	    @Override 
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        Drawable progressDrawable = getCurrentDrawable();
	        Drawable thumb = this.thumb;
	        int thumbWidth;
	        if(thumb == null){
	        	thumbWidth = 0;
	        }else{
	        	thumbWidth = thumb.getIntrinsicWidth();
	        }
	        
	        // The track width is the content width, capped at maxWidth.
	        int available = Math.min(maxWidth, w - paddingRight - paddingLeft);
	        final int max = getMax();
	        
	        float scale;
	        // A maximum of 0 or less would divide by zero, so the thumb is then placed at the
	        // bottom.
	        if(max > 0){
	        	scale = (float) getProgress() / (float) max;
	        }else{
	        	scale = 0.0f;
	        }

	        if (thumbWidth > available) {
	            // When the thumb is wider than the track, it starts at a negative left and the
	            // track is inset by the same gap on both sides. A 40 px thumb on a 20 px track
	            // gives a gap of 10 and a thumb left of -10.
	            int gapForCenteringTrack = (thumbWidth - available) / 2;

	            int gap = -gapForCenteringTrack;
	            
	            if (thumb != null) {
	                layoutThumb(h, thumb, scale, gap);
	            }

	            if (progressDrawable != null) {
	                progressDrawable.setBounds(gapForCenteringTrack, 0, w - paddingRight - paddingLeft - gapForCenteringTrack, h - paddingBottom - paddingTop);
	            }
	        } else {
	            if (progressDrawable != null) {
	                progressDrawable.setBounds(0, 0, w - paddingRight - paddingLeft, h - paddingBottom - paddingTop);
	            }
	            
	            // When the track is at least as wide as the thumb, the thumb is centred. A track
	            // of 30 and a thumb of 20 give a gap of 5.
	            int gap = (available - thumbWidth) / 2;
	            
	            if (thumb != null) {
	                layoutThumb(h, thumb, scale, gap);
	            }
	        }
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        if (!touchEnabled || !isEnabled()) {
	            // Returning false leaves the event unconsumed, so a disabled bar doesn't swallow
	            // touches.
	            return false;
	        }
	        
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                setPressed(true);
	                onStartTrackingTouch();
	                handleTouch(event);
	                break;
	                
	            case MotionEvent.ACTION_MOVE:
	            	handleTouch(event);
	                if(viewParent != null){
	            		// Stops a scrolling parent from taking over the gesture in the middle of a
	            		// drag.
	            		viewParent.requestDisallowInterceptTouchEvent(true);
	                }
	            	break;
	                
	            case MotionEvent.ACTION_UP:
	            	// UP applies the final position and then falls through to the CANCEL steps.
	            	// CANCEL ends tracking without moving the thumb.
	            	handleTouch(event);
	            case MotionEvent.ACTION_CANCEL:
	                onStopTrackingTouch();
	                setPressed(false);
	                invalidate();
	                
	                break;
	        }
	        return true;
	    }

	    @Override
	    protected boolean verifyDrawable(Drawable who) {
	        // Without this the thumb's invalidations would not redraw this view.
	        return who == thumb || super.verifyDrawable(who);
	    }

}
