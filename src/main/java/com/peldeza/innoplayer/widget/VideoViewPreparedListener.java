package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
	final HardwarePlayerView videoView;

	VideoViewPreparedListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// The client hears of it first, then a seek or start asked for meanwhile is applied.
		videoView.currentState = 2;
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		if (videoView.onPreparedListener != null) {
			videoView.onPreparedListener.onPrepared(mp);
		}
		if (videoView.seekWhenPrepared != 0) {
			videoView.seekTo(videoView.seekWhenPrepared);
		}
		if (videoView.targetState == 3) {
			videoView.start();
		}
		videoView.requestLayout();
	}
}
