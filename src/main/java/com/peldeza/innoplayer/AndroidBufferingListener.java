/*
 * Receives buffering percentages from the platform MediaPlayer and ignores them. Buffering start
 * and end reach the activity through the info listener instead.
 */
package com.peldeza.innoplayer;

import android.media.MediaPlayer;

final class AndroidBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerController controller;

	AndroidBufferingListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
		return;
	}
}
