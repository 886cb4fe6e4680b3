/*
 * When playback ends, sets both the current and the target state of the player view to 5, hides
 * the media controller if there is one, and notifies the client completion listener with the
 * view's player.
 */
package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final HardwarePlayerView videoView;
	
	VideoViewCompletionListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		videoView.currentState = 5;
		videoView.targetState = 5;
		
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
        if (videoView.onCompletionListener != null) {
        	videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        }
	}
}
