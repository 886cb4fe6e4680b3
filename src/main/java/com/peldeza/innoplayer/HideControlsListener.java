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

		VideoPlayerController controller = popup.windows
				.get(id);

		// Returns early if the player button is already hidden, so repeated onHidden calls do not
		// touch titlePanel again.
		if (controller == null || controller.playerButton == null
				|| controller.playerButton.getVisibility() != View.VISIBLE)
			return;

		controller.playerButton.setVisibility(View.GONE);
        controller.titlePanel.setVisibility(View.GONE);

	}

}
