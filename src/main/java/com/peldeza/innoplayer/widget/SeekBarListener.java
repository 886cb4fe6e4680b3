/*
 * Drives seeking from MediaController's seek bar. Starting a drag marks the controller as
 * dragging, keeps it shown, stops the periodic refresh and mutes music when seeks follow the
 * thumb. Each move by the user maps progress from 0 to 1000 onto the duration, updates the time
 * labels and, when following, seeks at once. Releasing the thumb seeks once if not following,
 * hides the seek time label, unmutes, clears dragging and restarts the refresh one second later.
 */
package com.peldeza.innoplayer.widget;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import io.vov.utils.StringUtils;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private long lastSeekPosition;

	final MediaController controller;

	SeekBarListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (controller.seekListener != null) {
			controller.seekListener.onProgressChanged(progress, fromuser);
		}
		// Update time element
		if (fromuser) {
			long duration = controller.duration;
			// Progress is in thousandths of the duration: progress 250 of duration 200000 gives
			// 50000.
			long newposition = (duration * progress) / 1000L;
			String time = StringUtils.generateTime(newposition);
			final boolean follow = controller.seekFollowsPlayer;
			if (follow) {
				controller.player.seekTo(newposition);
				lastSeekPosition = newposition;
			}

			if (controller.seekTimeView != null) {
				controller.seekTimeView.setOutlinedText(time);
			}

			if (controller.currentTimeView != null) {
				controller.currentTimeView.setText(time);
			}

			// Clears the remembered seek position once the thumb has moved past it.
			if ((lastSeekPosition != 0) && (lastSeekPosition < newposition)) {
				lastSeekPosition = 0;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		controller.dragging = true;
		// Keep the controller shown while dragging
		controller.showFor(3600000);
		// Stop progress updates until the user releases the thumb
		controller.handler.removeMessages(2);
		if (controller.seekFollowsPlayer) {
			controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		if (controller.seekTimeView != null) {
			controller.seekTimeView.setOutlinedText("");
			controller.seekTimeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		final boolean follow = controller.seekFollowsPlayer;
		if (!follow) {
			// Same per-thousand mapping as during the drag, applied once to the final thumb
			// position.
			long time = (controller.duration * (bar.getProgress())) / 1000L;
			controller.player.seekTo(time);
		}

		if (controller.seekTimeView != null) {
			controller.seekTimeView.setOutlinedText("");
			controller.seekTimeView.setVisibility(View.GONE);
		}

		controller.showFor(3000);
		// Drops the update that showFor just queued, so the delayed refresh below, sent after
		// dragging is cleared, comes next.
		controller.handler.removeMessages(2);
		// Unmutes even when the drag did not mute.
		controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		controller.dragging = false;
		controller.handler.sendEmptyMessageDelayed(2, 1000);
	}
}
