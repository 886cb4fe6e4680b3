/*
 * Runs MediaController's timed work on its handler. Message 1 hides the controller. Message 2
 * refreshes the seek bar and the time labels from the player and, while the controller is shown
 * and not being dragged, schedules the next refresh.
 */
package com.peldeza.innoplayer.widget;

import android.os.Handler;
import android.os.Message;

import io.vov.utils.StringUtils;

final class ControllerHandler extends Handler {
	final MediaController controller;

	ControllerHandler(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			controller.hide();
			break;
		case 2:
			long pos = 0;
			if (controller.player != null && !controller.dragging) {
				pos = controller.player.getCurrentPosition();
				long duration = controller.player.getDuration();
				// The first position seen beyond the duration becomes the offset: with duration
				// 60000 and position 65000, timeOffset becomes 65000, so that position is shown as
				// 0.
				if (pos > duration && controller.timeOffset == 0) {
					controller.timeOffset = pos;
				}

				if (controller.timeOffset > 0 && pos >= controller.timeOffset) {
					pos -= controller.timeOffset;
				}

				if (controller.seekBar != null) {
					if (duration > 0) {
						// The seek bar max is 1000, so position 30000 of duration 60000 gives
						// progress 500.
						long pos2 = 1000L * pos / duration;
						controller.seekBar.setProgress((int) pos2);
					}
					int percent = controller.player.getBufferPercentage();
					// Scales a buffer percentage of 0 to 100 onto the same 0 to 1000 range.
					controller.seekBar.setSecondaryProgress(percent * 10);
				}

				controller.duration = duration;
				if (controller.totalTimeView != null) {
					controller.totalTimeView.setText(StringUtils.generateTime(controller.duration));
				}
				if (controller.currentTimeView != null) {
					controller.currentTimeView.setText(StringUtils.generateTime(pos));
				}
			}

			// If NOT dragging and showing, schedule another update
			if (!controller.dragging && controller.shown) {
				long delay = 1000;
				// Lines the next tick up with the next whole second of the shown position: pos
				// 12345 gives a delay of 655.
				long mod = pos % 1000;
				delay -= mod;
				Message msg2 = obtainMessage(2);
				sendMessageDelayed(msg2, delay);
			}
			break;
		}
	}
}
