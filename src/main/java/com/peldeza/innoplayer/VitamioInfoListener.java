/*
 * Forwards Vitamio's info code to the controller's PlayerCallback and drops the extra value. It
 * returns the callback's result, or false when no callback is set.
 */
package com.peldeza.innoplayer;

import io.vov.vitamio.MediaPlayer;

final class VitamioInfoListener implements MediaPlayer.OnInfoListener {
	final VideoPlayerController controller;

	VitamioInfoListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final boolean onInfo(MediaPlayer paramMediaPlayer,
			int paramInt1, int paramInt2) {
		return controller.playerCallback != null ?  controller.playerCallback.onInfo(paramInt1):false;
	}
}
