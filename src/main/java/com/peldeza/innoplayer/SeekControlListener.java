/*
 * Listener for the player's seek control that turns the slider offset into a fast-seek speed and
 * drives the code 7 repeat loop on the activity's main handler. onProgress sets seekSpeed and
 * posts code 7 at once, while onStop resets the speed to zero and recentres the slider.
 */
package com.peldeza.innoplayer;

import android.util.Log;

final class SeekControlListener implements
		com.peldeza.innoplayer.widget.OnSeekListener {
	final InnoVideoPlayerActivity activity;

	SeekControlListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress(int i) {
		// the seek bar is centred at 16
		int j = i - 16;
		if (activity.playerController == null) {
			if (activity.mainHandler != null)
				activity.mainHandler.removeMessages(7);
		} else if (!activity.playerController.canPause() && j < 0) {
			Log.v("VideoPlayerActivity", "Can't SeekBackward");
		} else if (!activity.playerController.canSeek() && j > 0) {
			Log.v("VideoPlayerActivity", "Can't SeekForward");
		} else {
			// A progress of 19 gives speed 3; removing pending code 7 first keeps only one seek
			// loop running.
			activity.seekSpeed = j;
			activity.mainHandler.removeMessages(7);
			activity.mainHandler.sendEmptyMessageDelayed(7, 0L);
			return;
		}
	}

	@Override
	public final void onStop() {
		Log.v("VideoPlayerActivity", "Restore Progress. ");
		// Zero speed makes the next code 7 tick stop the loop.
		activity.seekSpeed = 0L;
		if (activity.seekBar != null && activity.playerController != null
				&& activity.playerController.container != null) {
			activity.seekBar.setProgress(16);
			activity.playerController.container.show();
		}
	}
}
