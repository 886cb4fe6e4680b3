package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.peldeza.innoplayer.StyleableIds;

/**
 * A progress bar that fills its progress drawable from the bottom up. The drawable's progress
 * layer (or the drawable itself) gets the level 0..10000 of progress / max.
 */
public class VerticalProgressBar extends View {
	int paddingLeft;
	int paddingTop;
	int paddingRight;
	int paddingBottom;
	int minWidth = 24;
	int maxWidth = 48;
	int minHeight = 24;
	int maxHeight = 48;
	ViewParent viewParent;
	/**
	 * A finished update handed back for reuse by the next change made off the UI thread.
	 */
	PendingProgressUpdate pendingUpdate;
	private int progress;
	private int max = 100;
	private Drawable progressDrawable;

	public VerticalProgressBar(Context context) {
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	/**
	 * Reads maxWidth, maxHeight, max, progress, progressDrawable, minWidth and minHeight, in the
	 * order of StyleableIds.progressBarAttrs.
	 */
	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paddingLeft = getPaddingLeft();
		paddingTop = getPaddingTop();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.progressBarAttrs, defStyle, 0);
		maxWidth = a.getDimensionPixelSize(0, maxWidth);
		maxHeight = a.getDimensionPixelSize(1, maxHeight);
		progressDrawable = a.getDrawable(5);
		if (progressDrawable != null) {
			progressDrawable.setCallback(this);
		}
		minWidth = a.getDimensionPixelSize(6, minWidth);
		minHeight = a.getDimensionPixelSize(7, minHeight);
		setMax(a.getInt(2, max));
		setProgress(a.getInt(3, 0));
		a.recycle();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * A negative max becomes 0, and a progress above the new max is lowered to it.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			max = 0;
		}
		if (max != this.max) {
			this.max = max;
			if (progress > max) {
				progress = max;
			}
			refreshProgress();
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Clamped to 0..max; an unchanged value does nothing, so listeners hear only real changes.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress != this.progress) {
			this.progress = progress;
			refreshProgress();
		}
	}

	public Drawable getProgressDrawable() {
		return progressDrawable;
	}

	Drawable getCurrentDrawable() {
		return progressDrawable;
	}

	/**
	 * Runs the update at once on the UI thread; from any other thread it is posted.
	 */
	private synchronized void refreshProgress() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			updateProgress(progress, 0, false);
		} else {
			PendingProgressUpdate update = pendingUpdate;
			if (update == null) {
				update = new PendingProgressUpdate(this, progress, 0, false);
			} else {
				pendingUpdate = null;
				update.update(progress, 0, false);
			}
			post(update);
		}
	}

	void updateProgress(int progress, int secondaryProgress, boolean fromUser) {
		float scale = max > 0 ? (float) progress / (float) max : 0.0f;
		Drawable d = progressDrawable;
		if (d instanceof LayerDrawable) {
			Drawable layer = ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress);
			d = layer != null ? layer : d;
		}
		if (d != null) {
			d.setLevel((int) (scale * 10000));
		}
		setThumbPosition(scale, fromUser);
		invalidate();
	}

	/**
	 * Places the thumb at scale 0..1 from the bottom; this bar has none.
	 */
	void setThumbPosition(float scale, boolean fromUser) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		viewParent = getParent();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressDrawable != null) {
			canvas.save();
			canvas.translate(paddingLeft, paddingTop);
			progressDrawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || super.verifyDrawable(who);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setProgress(saved.progress);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
