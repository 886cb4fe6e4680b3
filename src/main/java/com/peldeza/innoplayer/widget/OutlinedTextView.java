/*
 * Draws the text of a TextView twice, using centred StaticLayouts: first with a stroke paint to
 * make an outline, then with a fill paint on top. The outline width and colour come from the
 * radius and colour given to setShadowLayer, and the fill colour comes from setTextColor. Each
 * setter that changes size, typeface, colour or outline rebuilds both paints through updatePaints.
 * Measuring works from the stroke paint and adds room for the stroke on both axes.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public final class OutlinedTextView extends TextView {
	private float lineSpacingAdd;
	private int textColor;
	private int strokeColor;
	private float lineSpacingMultiplier;
	private boolean includePad;
	private TextPaint strokePaint, fillPaint;
	private float strokeWidth;
	private int ascent;

	/**
	 * Sets the text and requests a new measure, because onMeasure sizes the view from the text.
	 */
	public final void setOutlinedText(String newText) {
		super.setText(newText);
		// Width depends on the text, hence the relayout.
		requestLayout();
		invalidate();
	}

	/**
	 * The stroke layer is drawn first so that the fill layer covers the inner half of the outline.
	 * Both layouts are rebuilt on every draw from the current text and width.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		StaticLayout layout = new StaticLayout(this.getText(), strokePaint, this.getWidth(), Layout.Alignment.ALIGN_CENTER,
				this.lineSpacingMultiplier, this.lineSpacingAdd, this.includePad);
		layout.draw(canvas);
		layout = new StaticLayout(this.getText(), fillPaint, this.getWidth(), Layout.Alignment.ALIGN_CENTER,
				this.lineSpacingMultiplier, this.lineSpacingAdd, this.includePad);
		layout.draw(canvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		StaticLayout layout = new StaticLayout(this.getText(), strokePaint, measureWidth(widthMeasureSpec),
				Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingAdd, includePad);
		// Twice the stroke width plus one, truncated: a strokeWidth of 2.5 gives an offset of 6
		// pixels.
		int strokeOffset = (int) (this.strokeWidth * 2 + 1.0f);
		int textWidth = measureWidth(widthMeasureSpec) + strokeOffset;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int textHeight = heightSize;
		this.ascent = (int) strokePaint.ascent();
		// Unless the height is fixed, one line is the stroke paint's ascent-to-descent height plus
		// the top and bottom padding, capped by an AT_MOST limit.
		if (heightMode != MeasureSpec.EXACTLY) {
			textHeight = (int) (-this.ascent + strokePaint.descent()) + this.getPaddingTop() + this.getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				textHeight = Math.min(textHeight, heightSize);
			}
		}
		// Multiplies the per-line height by the line count of a layout built at the measured
		// width; under EXACTLY, the spec size itself is what gets multiplied.
		int textHeightSize = textHeight * layout.getLineCount();
		setMeasuredDimension(textWidth, textHeightSize + strokeOffset);
	}

	/**
	 * Returns the spec size under EXACTLY; otherwise returns the single-line text width under the
	 * stroke paint plus the left and right padding, capped by an AT_MOST limit.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int size = specSize;
		if (specMode != MeasureSpec.EXACTLY) {
			size = (int) strokePaint.measureText(this.getText().toString()) + this.getPaddingLeft() + this.getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				size = Math.min(size, specSize);
			}
		}
		return size;
	}

	/**
	 * Builds new fill and stroke paints from the view's current text size and typeface, so it must
	 * run after the super setter has applied the change.
	 */
	private void updatePaints() {
		this.fillPaint = new TextPaint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setTextSize(this.getTextSize());
		this.fillPaint.setColor(this.textColor);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setTypeface(this.getTypeface());

		this.strokePaint = new TextPaint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setTextSize(this.getTextSize());
		this.strokePaint.setColor(this.strokeColor);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setTypeface(this.getTypeface());
		this.strokePaint.setStrokeWidth(this.strokeWidth);
	}

	@Override
	public final void setShadowLayer(float radius, float dx, float dy, int color) {
		super.setShadowLayer(radius, dx, dy, color);
		this.strokeWidth = radius;
		this.strokeColor = color;
		requestLayout();
		invalidate();
		updatePaints();
	}

	@Override
	public final void setTextColor(int color) {
		super.setTextColor(color);
		this.textColor = color;
		invalidate();
		updatePaints();
	}

	@Override
	public final void setTextSize(float size) {
		super.setTextSize(size);
		requestLayout();
		invalidate();
		updatePaints();
	}

	@Override
	public final void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		requestLayout();
		invalidate();
		updatePaints();
	}

	@Override
	public final void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		requestLayout();
		invalidate();
		updatePaints();
	}

	public OutlinedTextView(Context context) {
		super(context);
	}
}
