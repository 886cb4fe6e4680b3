/*
 * Toggles the activity's locked flag, saves it with PlayerUtils.setLock and then applies it. The
 * flag flips first so that both later calls see the new value.
 */
package com.peldeza.innoplayer;

import android.view.View;

final class LockClickListener implements android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;

	LockClickListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.playerController.container.show();
		activity.locked = !activity.locked;
		PlayerUtils.setLock(activity, activity.locked);
		InnoVideoPlayerActivity.applyLockState(activity);
	}
}
