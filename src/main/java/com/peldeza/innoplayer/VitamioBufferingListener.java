/*
 * Receives Vitamio buffering percentages and ignores them. Buffering start and end still reach the
 * activity through VitamioInfoListener.
 */
package com.peldeza.innoplayer;

import io.vov.vitamio.MediaPlayer;

final class VitamioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private int bufferPercent;
	final VideoPlayerController controller;

	VitamioBufferingListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
		bufferPercent = 0;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
		return;
	}
}
