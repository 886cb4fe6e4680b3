/*
 * Reopens the activity's current mediaUrl after showing the controls. It passes 1 to
 * openVideoDelayed while the controller reports a surface view and 2 otherwise, along with 100 and
 * true.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class CodecClickListener implements android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	CodecClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playerController.container.show();
		activity.openVideoDelayed(
				activity.playerController.isUsingSurfaceView() ? 1 : 2, 100,
				true, activity.mediaUrl);
	}
}
