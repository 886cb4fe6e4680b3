package com.peldeza.innoplayer.widget;

/**
 * Callbacks for a vertical seek bar: tracking start, progress and tracking stop.
 */
public interface OnSeekListener {
	abstract void onStart();

	abstract void onProgress(final int progress);

	abstract void onStop();
}
