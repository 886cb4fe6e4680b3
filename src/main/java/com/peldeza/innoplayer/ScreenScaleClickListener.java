/*
 * Scale button: calls show on the controller's container, then has the activity's static
 * cycleScaleMode act on the activity.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class ScreenScaleClickListener implements
		android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	ScreenScaleClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playerController.container.show();
		InnoVideoPlayerActivity.cycleScaleMode(activity);
	}
}
