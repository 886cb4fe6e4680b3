package com.peldeza.innoplayer;

import android.view.View;

import com.peldeza.innoplayer.widget.OnHiddenListener;

final class HideControlsListener implements OnHiddenListener {

	final VideoPlayerPopup popup;
	private final int id;

	HideControlsListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;

	}

	@Override
	public final void onHidden() {

		VideoPlayerController videoView = popup.windows
				.get(id);

		// Returns early if the logo is already hidden, so repeated onHidden calls do not touch
		// rootView again.
		if (videoView == null || videoView.logoView == null
				|| videoView.logoView.getVisibility() != View.VISIBLE)
			return;

		videoView.logoView.setVisibility(View.GONE);
        videoView.rootView.setVisibility(View.GONE);

	}

}
