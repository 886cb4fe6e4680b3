/*
 * Passes platform MediaPlayer error codes to the controller's PlayerCallback and returns its
 * answer. With no callback it returns false, so MediaPlayer treats the error as unhandled.
 */
package com.peldeza.innoplayer;

import android.media.MediaPlayer;

final class AndroidErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerController controller;

	AndroidErrorListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer,
			int paramInt1, int paramInt2) {
		return controller.playerCallback != null ?  controller.playerCallback.onError(paramInt1,paramInt2):false;
	}
}
