/*
 * Stores the latest buffer percentage on the player view, then forwards the update to the view's
 * client listener when one is set.
 */
package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final HardwarePlayerView videoView;
	
	VideoViewBufferingListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.currentBufferPercentage = percent;
        if (videoView.onBufferingUpdateListener != null) {
        	videoView.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
	}
}
