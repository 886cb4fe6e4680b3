package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final HardwarePlayerView videoView;

	VideoViewSizeListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The surface buffer follows the video size and the view is measured again for it.
		videoView.videoWidth = width;
		videoView.videoHeight = height;
		if (width * height != 0) {
			videoView.getHolder().setFixedSize(width, height);
			videoView.requestLayout();
		}
	}
}
