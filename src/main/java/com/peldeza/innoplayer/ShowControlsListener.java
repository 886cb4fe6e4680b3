package com.peldeza.innoplayer;

import android.view.View;

import com.peldeza.innoplayer.widget.OnShownListener;

final class ShowControlsListener implements OnShownListener {

	final VideoPlayerPopup popup;
	private final int id;

	ShowControlsListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;
	}

	@Override
	public final void onShown() {

		VideoPlayerController videoView = popup.windows
				.get(id);

		// Returns early if the logo is already visible, so repeated onShown calls do not touch
		// rootView again.
		if (videoView == null || videoView.logoView == null
				|| videoView.logoView.getVisibility() == View.VISIBLE)
			return;

		videoView.logoView.setVisibility(View.VISIBLE);
		videoView.rootView.setVisibility(View.VISIBLE);
	}

}
