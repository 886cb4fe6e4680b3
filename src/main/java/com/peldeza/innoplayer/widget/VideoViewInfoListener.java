/*
 * Forwards info events to the client listener when one is set. Otherwise it pauses the player when
 * buffering starts and restarts it when buffering ends. Every event is reported as handled.
 */
package com.peldeza.innoplayer.widget;

import android.media.MediaPlayer;

final class VideoViewInfoListener implements MediaPlayer.OnInfoListener {
	final HardwarePlayerView videoView;
	
	VideoViewInfoListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (videoView.onInfoListener != null) {
			videoView.onInfoListener.onInfo(mp, what, extra);
		}else if (videoView.mediaPlayer!= null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            	videoView.mediaPlayer.pause();
    		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
    			videoView.mediaPlayer.start();
    		}
        }
		return true;
	}
}
