/*
 * Play/pause button: toggles playback through the controller's container, and does nothing while
 * the controller or its container is still null.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class PlayerButtonClickListener implements
		android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	PlayerButtonClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.playerController != null
				&& activity.playerController.container != null)
			activity.playerController.container.togglePlayPause();
	}
}
