/*
 * When the platform MediaPlayer is prepared, reports its video width and height to the
 * controller's PlayerCallback. No track maps are built on this path, so the subtitle and audio
 * flags stay as attachView reset them.
 */
package com.peldeza.innoplayer;

import android.media.MediaPlayer;

final class AndroidPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerController controller;

	AndroidPreparedListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		if (controller.playerCallback != null)
			controller.playerCallback.onVideoSizeChanged(paramMediaPlayer.getVideoWidth(), paramMediaPlayer.getVideoHeight());
	}
}
