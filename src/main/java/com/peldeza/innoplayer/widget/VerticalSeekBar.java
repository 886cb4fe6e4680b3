/*
 * Adds an optional OnSeekListener to the vertical seek base. The base's touch handling calls the
 * start, thumb-move and stop hooks, and each hook is forwarded to the listener only when one is
 * set.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A vertical seekbar widget. 
 * A seekbar's thumb widget can be moved vertically.
 * see {@link VerticalProgressBar}
 *
 */
public class VerticalSeekBar extends VerticalSeekBase {
	private OnSeekListener seekListener;
	
	public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        // Every shorter constructor ends in the three-argument one, so the thumb drawable and the
        // disabled alpha are always read from the style attributes.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    final void onStartTrackingTouch() {
    	if (seekListener != null)
    		seekListener.onStart();
    }
    
    @Override
    final void setThumbPosition(float pos, boolean fromUser) {
        super.setThumbPosition(pos, fromUser);
        // The progress is read after the base has moved the thumb.
        if (seekListener != null)
            seekListener.onProgress(this.getProgress());
    }
    
    /**
     * Only one listener is held. A later call replaces it, and null stops the reports.
     */
    public final void setOnSeekListener(OnSeekListener l) {
    	seekListener = l;
    }
    
    @Override
    final void onStopTrackingTouch() {
    	if (seekListener != null)
    		seekListener.onStop();
    }
 }
