/*
 * Ties the player view's media player to the life of its drawing surface. surfaceCreated stores
 * the holder, then either resumes a player kept in state 6 with target 7 or opens the video
 * afresh. surfaceChanged records the size and starts playback once the target state is 3 and the
 * video size matches the surface. surfaceDestroyed drops the holder and releases the player unless
 * it is in state 6.
 */
package com.peldeza.innoplayer.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.peldeza.innoplayer.PlayerUtils;

final class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
	
	final HardwarePlayerView videoView;
	
	VideoViewSurfaceCallback(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}
	    
	@Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// re-open the media on the changed surface when needed
		if (!PlayerUtils.isHoneycombOrLater() && videoView.needsReopen) {
			videoView.resetPlayerState();
			try {
				videoView.mediaPlayer.setDisplay(null);
				videoView.mediaPlayer.reset();
				videoView.mediaPlayer.setDataSource(videoView.context, videoView.uri);
				videoView.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
				videoView.mediaPlayer.prepareAsync();
			} catch (Exception e) {
				Log.d("VideoViewAnd", "playMediaPlayer() " + e.toString());
				videoView.currentState = -1;
				videoView.targetState = -1;
				
				videoView.internalErrorListener.onError(videoView.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}			
		}
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        boolean isValidState = (videoView.targetState == 3);
        boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek position is applied first, so playback starts from there.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
    }
    
	@Override
    public final void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        if (videoView.mediaPlayer != null && videoView.currentState == 6 && videoView.targetState == 7) {
        	videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
        	videoView.resume();
        } else {
        	videoView.openVideo();
        }
    }
    
	@Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
        	videoView.mediaController.hide();
        }
        // A player in state 6 is kept while the surface is gone, so that surfaceCreated can attach
        // it again and resume.
        if (videoView.currentState != 6) {
        	videoView.release(true);
        }
    }
}
