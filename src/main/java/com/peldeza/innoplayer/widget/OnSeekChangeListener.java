/*
 * Receives seek bar progress changes and play state changes from MediaController.
 */
package com.peldeza.innoplayer.widget;

public interface OnSeekChangeListener {
	void onProgressChanged(int progress, boolean fromuser);

	void onPlayStateChanged(boolean isPlaying);
}
