/*
 * Subtitle button: calls show on the controller's container, then asks the activity to show its
 * DIALOG_SUBTITLES dialog.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class SubtitleClickListener implements
		android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	SubtitleClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playerController.container.show();
		activity.showDialog(InnoVideoPlayerActivity.DIALOG_SUBTITLES);
	}
}
