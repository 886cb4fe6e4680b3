/*
 * Central message loop of the video player activity, where each message code picks one action such
 * as refreshing progress, hiding system UI, opening a video, resuming playback or repeating a fast
 * seek. Codes 0 and 7 re-post themselves to form timed loops, and code 2 hands off to code 3
 * through the activity's main handler.
 */
package com.peldeza.innoplayer;

import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler extends Handler {
	final InnoVideoPlayerActivity activity;

	PlayerMessageHandler(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			long l = InnoVideoPlayerActivity.updateProgress(activity);
			// Aligns the next refresh to the next multiple of 1000 of the returned value: for 2350
			// the delay is 1000 - 350 = 650 ms.
			sendMessageDelayed(obtainMessage(0), 1000L - l % 1000L);
			break;

		case 1:
			PlayerUtils.applySystemUiVisibility(activity.getWindow()
					.getDecorView());
			return;

		case 3:
			String s = (String) message.obj;
			// arg2 equal to 1 becomes the boolean flag of openVideo, and arg1 is passed through
			// unchanged.
			InnoVideoPlayerActivity.openVideo(activity, s, message.arg2 == 1,
					message.arg1);
			return;

		case 2:
			activity.playerController.start();
			// Drops any pending open request before posting a new one after 100 ms, so quick
			// repeated requests collapse into a single open.
			activity.mainHandler.removeMessages(3);
			activity.mainHandler.sendMessageDelayed(activity.mainHandler
					.obtainMessage(3, message.arg1, message.arg2, message.obj),
					100L);
			return;

		case 4:
			InnoVideoPlayerActivity.hideOverlay(activity);
			break;

		case 5:
			if (activity.playerController != null
					&& activity.playerController.isInitialized())
				InnoVideoPlayerActivity.resumePlayback(activity);
			else
				InnoVideoPlayerActivity.scheduleBusyCheckSoon(activity);
			break;

		case 6:
			if (activity.playerController != null
					&& activity.playerController.container != null) {
				activity.playerController.container.togglePlayPause();
				// When a last position is stored, it is recorded as the resume point and sought to
				// right after toggling play/pause.
				if (activity.playerController.lastPosition > 0L) {
					InnoVideoPlayerActivity.applyResumePosition(activity,
							activity.playerController.lastPosition);
					activity.playerController.container
							.seekTo(activity.playerController.lastPosition);
				}
			}
			break;

		case 7:
			if (activity.playerController == null
					|| activity.playerController.container == null)
				break;
			// Each tick moves by seekSpeed times 3000: with speed 2 each 500 ms tick jumps 6000
			// ahead, with -1 it jumps 3000 back.
			long l1 = activity.playerController.getCurrentPosition()
					+ activity.seekSpeed * 3000L;
			activity.playerController.container.seekTo(l1);
			// Speed zero ends the loop, so the overlay is queued to hide and pending ticks are
			// removed.
			if (activity.seekSpeed == 0L) {
				InnoVideoPlayerActivity.requestHideOverlay(activity);
				activity.mainHandler.removeMessages(7);
				return;
			}
			// Keeps the controls visible, shows the speed as text such as 2.0X and posts the next
			// tick in 500 ms.
			activity.playerController.container.showFor(0x8ca0);
			InnoVideoPlayerActivity.showInfoText(activity,
					activity.seekSpeed + ".0X");
			activity.mainHandler.sendEmptyMessageDelayed(7, 500L);
			break;
		}
	}
}
