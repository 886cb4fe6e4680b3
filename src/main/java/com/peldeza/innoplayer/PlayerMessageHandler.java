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
			long l = InnoVideoPlayerActivity.getPlaybackPosition(activity);
			sendMessageDelayed(obtainMessage(0), 1000L - l % 1000L);
			break;

		case 1:
			PlayerUtils.applySystemUiVisibility(activity.getWindow()
					.getDecorView());
			return;

		case 3:
			InnoVideoPlayerActivity videoplayeractivity = activity;
			String s = (String) message.obj;
			boolean flag;
			if (message.arg2 == 1)
				flag = true;
			else
				flag = false;
			InnoVideoPlayerActivity.playFile(videoplayeractivity, s, flag,
					message.arg1);
			return;

		case 2:
			activity.playerController.start();
			activity.mainHandler.removeMessages(3);
			activity.mainHandler.sendMessageDelayed(activity.mainHandler
					.obtainMessage(3, message.arg1, message.arg2, message.obj),
					100L);
			return;

		case 4:
			InnoVideoPlayerActivity.onPlaybackComplete(activity);
			break;

		case 5:
			if (activity.playerController != null
					&& activity.playerController.isInitialized())
				InnoVideoPlayerActivity.pauseVideo(activity);
			else
				InnoVideoPlayerActivity.resumeVideo(activity);
			break;

		case 6:
			if (activity.playerController != null
					&& activity.playerController.container != null) {
				activity.playerController.container.togglePlayPause();
				if (activity.playerController.lastPosition > 0L) {
					InnoVideoPlayerActivity.setResumePosition(activity,
							activity.playerController.lastPosition);
					activity.playerController.container
							.updatePosition(activity.playerController.lastPosition);
				}
			}
			break;

		case 7:
			if (activity.playerController == null
					|| activity.playerController.container == null)
				break;
			long l1 = activity.playerController.getCurrentPosition()
					+ activity.lastSeekTime * 3000L;
			activity.playerController.container.updatePosition(l1);
			if (activity.lastSeekTime == 0L) {
				InnoVideoPlayerActivity.endSeek(activity);
				activity.mainHandler.removeMessages(7);
				return;
			}
			activity.playerController.container.show(0x8ca0);
			InnoVideoPlayerActivity videoplayeractivity1 = activity;
			StringBuilder stringbuilder = (new StringBuilder(String
					.valueOf(activity.lastSeekTime))).append(".0X");
			InnoVideoPlayerActivity.showMessage(videoplayeractivity1,
					stringbuilder.toString());
			activity.mainHandler.sendEmptyMessageDelayed(7, 500L);
			break;
		}
	}
}
