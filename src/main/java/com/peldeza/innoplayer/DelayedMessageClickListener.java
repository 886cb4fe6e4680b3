package com.peldeza.innoplayer;

import android.view.View;

final class DelayedMessageClickListener implements View.OnClickListener {
	private final int position;

	final VideoPlayerPopup popup;
	
	DelayedMessageClickListener(VideoPlayerPopup videoPlayerPopup, int message) {
		this.popup = videoPlayerPopup;
		this.position = message;
	}

	@Override
	public final void onClick(View v) {
		// A zero delay still runs message 2 (reset, then start) on a later handler pass, after
		// this click returns.
		popup.messageHandler.sendMessageDelayed(
				popup.messageHandler.obtainMessage(
						2, position, 0),
				0);
	}
}
