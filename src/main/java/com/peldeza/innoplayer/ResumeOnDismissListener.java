/*
 * Dismiss listener for player dialogs that, when a controller and its container exist, toggles
 * play/pause again if pausedForDialog is set and then shows the controls.
 */
package com.peldeza.innoplayer;

import android.content.DialogInterface;

final class ResumeOnDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	final InnoVideoPlayerActivity activity;

	ResumeOnDismissListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		if (activity.playerController != null
				&& activity.playerController.container != null) {
			if (activity.pausedForDialog)
				activity.playerController.container.togglePlayPause();
			activity.playerController.container.show();
		}
	}
}
