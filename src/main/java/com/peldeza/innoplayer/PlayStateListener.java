package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnSeekChangeListener;

/**
 * Updates the logo icon of window id. A playing state of true shows the pause icon
 * and false shows the play icon.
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

		VideoPlayerController videoView = popup.windows
				.get(id);

		if (videoView == null || videoView.logoView == null)
			return;

		// Does nothing when the window or its logo view is gone.
		videoView.logoView
				.setImageResource(state ? R.drawable.ic_vidcontrol_pause
						: R.drawable.ic_vidcontrol_play);
	}

}
