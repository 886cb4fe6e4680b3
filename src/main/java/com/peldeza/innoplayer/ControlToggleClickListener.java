package com.peldeza.innoplayer;

import android.view.View;

final class ControlToggleClickListener implements
		android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	ControlToggleClickListener(InnoVideoPlayerActivity videoplayeractivity) {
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
