/*
 * Click handler for the close button of one popup window. The constructor ties it to the popup, to
 * that window's controller and to the window's id.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final VideoPlayerPopup popup;
	
	private final VideoPlayerController playWindow;
	private final int id;

	CloseClickListener(VideoPlayerPopup videoPlayerPopup, VideoPlayerController controller, int id) {
		this.popup = videoPlayerPopup;
		this.playWindow = controller;
		this.id = id;
	}

	@Override
	public final void onClick(View v) {

		// Starts playback at once, then closes the window 500 ms later through message 6.
		playWindow.start();
		
		// arg1 carries the window id, so the message handler can tell which window the delayed
		// message belongs to.
		popup.messageHandler.sendMessageDelayed(
				popup.messageHandler.obtainMessage(
						6, id, 0),
				500);

	}
}
