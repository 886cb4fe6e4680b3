package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnSeekChangeListener;

/**
 * Updates the player button icon of window id. A playing state of true shows the pause icon and
 * false shows the play icon.
 */
final class PlayStateListener implements OnSeekChangeListener {

	final VideoPlayerPopup popup;
	private final int id;

	PlayStateListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;
	}

	@Override
	public final void onProgressChanged(int progress, boolean fromUser) {

	}

	@Override
	public final void onPlayStateChanged(boolean state) {

		VideoPlayerController controller = popup.windows
				.get(id);

		if (controller == null || controller.playerButton == null)
			return;

		// Does nothing when the window or its player button is gone.
		controller.playerButton
				.setImageResource(state ? R.drawable.ic_vidcontrol_pause
						: R.drawable.ic_vidcontrol_play);
	}

}
