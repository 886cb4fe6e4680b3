package com.peldeza.innoplayer;

import android.view.View;

final class HideControlsClickListener implements
		android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	HideControlsClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playerController.container.show();
		InnoVideoPlayerActivity.cycleScaleMode(activity);
	}
}
