/*
 * Handles the OK button of the playback error dialog by passing the view's media player to its
 * completion listener, so an error ends the same way a finished video does.
 */
package com.peldeza.innoplayer.widget;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final VideoViewErrorListener errorListener;
	
	ErrorDialogClickListener(VideoViewErrorListener errorListener) {
		this.errorListener = errorListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
    	if (errorListener.videoView.onCompletionListener != null) {
    		errorListener.videoView.onCompletionListener.onCompletion(errorListener.videoView.mediaPlayer);
    	}
    }
}
