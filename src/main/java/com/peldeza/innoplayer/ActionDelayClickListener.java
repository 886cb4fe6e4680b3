package com.peldeza.innoplayer;

import android.view.View;

final class ActionDelayClickListener implements View.OnClickListener {
	
	final VideoPlayerPopup popup;
	
	private final VideoPlayerController playWindow;
	private final int position;

	ActionDelayClickListener(VideoPlayerPopup videoPlayerPopup, VideoPlayerController tag, int message) {
		this.popup = videoPlayerPopup;
		this.playWindow = tag;
		this.position = message;
	}

	@Override
	public final void onClick(View v) {

		// Starts playback at once, then closes the window 500 ms later through message 6.
		playWindow.start();
		
		popup.messageHandler.sendMessageDelayed(
				popup.messageHandler.obtainMessage(
						6, position, 0),
				500);

	}
}
