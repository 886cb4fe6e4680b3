/*
 * Paints a translucent rounded panel behind the layout's children, with paints built once in each
 * constructor and reused on every draw pass.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn on a filled, outlined rounded rectangle.
 */
public class Sliding extends LinearLayout {
	private Paint fillPaint;
	private Paint strokePaint;
	
	public Sliding(Context context) {
        super(context);
        initPaints();
    }
	
	public Sliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
	
	/**
     * Initializes the fill and stroke color for this widget.
     */
	private void initPaints() {
		fillPaint = new Paint();
        fillPaint.setARGB(225, 75, 75, 75);
        fillPaint.setARGB(225, 242, 101, 38);
        fillPaint.setAntiAlias(true);
        
        strokePaint = new Paint();
        // Alpha 34 out of 255 keeps the 2 px outline faint against the fill.
        strokePaint.setARGB(34, 255, 255, 255);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
	}
	 
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// The rectangle spans the measured size, so the panel follows the layout's bounds. The
		// fill goes down first and the stroke after it, so the outline stays visible. The children
		// are dispatched last, so they draw over both.
		final RectF rect = new RectF();
		rect.set(0,0,getMeasuredWidth(),getMeasuredHeight());
		canvas.drawRoundRect(rect, 5, 5, fillPaint);
		canvas.drawRoundRect(rect, 5, 5, strokePaint);
		super.dispatchDraw(canvas);
	}		
	
}
