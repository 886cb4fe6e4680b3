/*
 * Passes Vitamio error codes to the controller's PlayerCallback and returns its answer. With no
 * callback it returns false, leaving the error unhandled.
 */
package com.peldeza.innoplayer;

import io.vov.vitamio.MediaPlayer;

final class VitamioErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerController controller;

	VitamioErrorListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final boolean onError(MediaPlayer paramMediaPlayer,
			int paramInt1, int paramInt2) {
		return controller.playerCallback != null ?  controller.playerCallback.onError(paramInt1,paramInt2):false;
	}
}
