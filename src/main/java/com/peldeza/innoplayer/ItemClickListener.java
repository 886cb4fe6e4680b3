package com.peldeza.innoplayer;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final VideoPlayerPopup popup;
	private final int position;
	
	ItemClickListener(VideoPlayerPopup videoPlayerPopup, int message) {
		this.popup = videoPlayerPopup;
		this.position = message;
	}
	
	@Override
	public final void onClick(View v)
	{	
		// Reports only the window position, not the clicked view.
		popup.hide(position);
	}
}
