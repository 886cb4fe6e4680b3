/*
 * Handles player errors by setting both states to -1 and hiding the controller, then giving the
 * client's error listener the first chance. If that listener returns true, nothing else happens.
 * Otherwise, when the view is attached to a window, a non-cancelable dialog is shown, and its OK
 * button runs the completion listener.
 */
package com.peldeza.innoplayer.widget;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.peldeza.innoplayer.R;

final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
	final HardwarePlayerView videoView;
	
	VideoViewErrorListener(HardwarePlayerView videoView) {
		this.videoView = videoView;
	}
	@Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
		videoView.currentState = -1;
        videoView.targetState = -1;
        
        if (videoView.mediaController != null) {
        	videoView.mediaController.hide();
        }
        
        if (videoView.onErrorListener != null){
        	if(videoView.onErrorListener.onError(videoView.mediaPlayer,what,extra))
        	return true;
        }
        // The dialog needs a window token. Without one the error is only consumed.
        if (videoView.getWindowToken() != null) {
            int info;
            // Only the progressive-playback error gets its own message, and every other code
            // shares the unknown-error text.
            if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            	info = R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
            	info = R.string.VideoView_error_text_unknown;
            }
            
            new AlertDialog.Builder(videoView.context)
                .setTitle(R.string.VideoView_error_title)
                .setMessage(info)
                .setPositiveButton(android.R.string.ok,
                        new ErrorDialogClickListener(this))
                .setCancelable(false)
                .show();
        }
        // Returning true marks the error as handled, so MediaPlayer doesn't go on to call its
        // completion listener.
        return true;
    }
}
