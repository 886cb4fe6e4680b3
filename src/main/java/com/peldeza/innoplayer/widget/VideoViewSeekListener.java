/*
 * Passes seek-complete events on to the player view's client listener, and does nothing when none
 * is set.
 */
package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final HardwarePlayerView videoView;
	
	VideoViewSeekListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}
	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (videoView.onSeekCompleteListener != null)
			videoView.onSeekCompleteListener.onSeekComplete(mp);
	}
}
