/*
 * Forwards the platform MediaPlayer's end of playback to the controller's PlayerCallback. The
 * callback is read at event time, and nothing happens while it is null.
 */
package com.peldeza.innoplayer;

import android.media.MediaPlayer;

final class AndroidCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerController controller;

	AndroidCompletionListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		if (controller.playerCallback != null) controller.playerCallback.onCompletion();
	}
}
