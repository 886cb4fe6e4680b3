/*
 * Reacts to system UI visibility changes: when the flags return to 0 it shows the player controls
 * and, if they are still not showing, schedules the system UI to hide again with no delay.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class UiVisibilityListener implements
		android.view.View.OnSystemUiVisibilityChangeListener {
	final InnoVideoPlayerActivity activity;

	UiVisibilityListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onSystemUiVisibilityChange(int i) {
		if (i == 0)
			activity.playerController.container.show();
		if (i == 0 && activity.playerController.container != null
				&& !activity.playerController.container.isShowing())
			InnoVideoPlayerActivity.scheduleHideSystemUi(activity, 0);
	}
}
