package com.peldeza.innoplayer.widget;

/**
 * Callbacks for playback start, progress and stop.
 */
public interface PlaybackListener {
	abstract void onStart();

	abstract void onProgress(final int progress);

	abstract void onStop();
}
