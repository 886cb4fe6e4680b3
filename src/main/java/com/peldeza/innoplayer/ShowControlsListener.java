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

		VideoPlayerController controller = popup.windows
				.get(id);

		// Returns early if the player button is already visible, so repeated onShown calls do not
		// touch titlePanel again.
		if (controller == null || controller.playerButton == null
				|| controller.playerButton.getVisibility() == View.VISIBLE)
			return;

		controller.playerButton.setVisibility(View.VISIBLE);
		controller.titlePanel.setVisibility(View.VISIBLE);
	}

}
