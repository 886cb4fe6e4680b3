/*
 * Gesture listener for the player. A double tap is consumed with no action. A single tap returns
 * the default SimpleOnGestureListener result, which is false, so the tap is not consumed here.
 */
package com.peldeza.innoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener{
	final InnoVideoPlayerActivity activity;

	GestureHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity) {
		this.activity = paramInnoVideoPlayerActivity;
	}

    @Override
    public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return super.onSingleTapUp(paramMotionEvent);
    }
}
