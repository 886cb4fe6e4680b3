package com.peldeza.innoplayer;

import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {
	private final int id;

	final VideoPlayerPopup popup;
	
	FullScreenClickListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;
	}

	@Override
	public final void onClick(View v) {
		// A zero delay still runs message 2 (hide the controls, then toggle full screen) on a
		// later handler pass, after this click returns.
		popup.messageHandler.sendMessageDelayed(
				popup.messageHandler.obtainMessage(
						2, id, 0),
				0);
	}
}
