package com.peldeza.innoplayer;

import android.view.View;

final class MinimizeClickListener implements View.OnClickListener {

	final VideoPlayerPopup popup;
	private final int id;
	
	MinimizeClickListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;
	}
	
	@Override
	public final void onClick(View v)
	{	
		// Reports only the window id, not the clicked view.
		popup.hide(id);
	}
}
