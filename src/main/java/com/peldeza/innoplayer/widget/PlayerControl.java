/*
 * Playback operations that MediaController and its helpers call to read the position and to drive
 * the player.
 */
package com.peldeza.innoplayer.widget;

public interface PlayerControl {
	void pause();

	long getDuration();

	long getCurrentPosition();

	void seekTo(long position);

	boolean isPlaying();

	int getBufferPercentage();

	void start();
}
