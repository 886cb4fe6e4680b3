/*
 * Reacts to player callbacks for one popup window, known by its id and by the controller captured
 * at construction. Completion closes the window. An error on a surface-view window requests
 * playback of the same path again with mode 1, and any other error closes the window. A size
 * change hides the loading view, sets an audio or transparent background, resizes the view and
 * then shows or hides the subtitle view.
 */
package com.peldeza.innoplayer;

import android.graphics.Color;
import android.view.View;

final class PlayerEventListener implements PlayerCallback {

	final VideoPlayerPopup popup;
	private final int id;
	private final VideoPlayerController playWindow;

	PlayerEventListener(VideoPlayerPopup videoPlayerPopup, int id, VideoPlayerController controller) {
		this.popup = videoPlayerPopup;
		this.id = id;
		this.playWindow = controller;
	}

	@Override
	public final void onCompletion() {

		popup.closeWindow(id);
	}

	@Override
	public final void onSubtitleUpdate(final String str) {

		if (playWindow != null)
			playWindow.subtitleView.setText(str);

	}

	@Override
	public final boolean onInfo(int what) {

		boolean bypassed = false;

		return bypassed;
	}

	@Override
	public final boolean onError(int what, int extra) {

		boolean bypassed = false;

		// isEnabled returns true, so whether playback is retried depends only on the window using
		// a surface view.
		if (PlayerUtils.isEnabled())
		{
			if (playWindow != null &&
					playWindow.isUsingSurfaceView()) {

				bypassed = true;
				VideoPlayerPopup.requestPlayback(popup, id, 1,
						playWindow.videoPath);
			}
		}
		
		if (!bypassed)
			popup.closeWindow(id);

		// Returns true whether the error led to a retry or a close.
		return true;
	}

	@Override
	public final void onVideoSizeChanged(int width, int height) {

		VideoPlayerPopup.hideLoadingView(playWindow);

		if (playWindow.container.isAudio) {
			playWindow.videoView.setBackgroundResource(R.drawable.wave_02);
		} else
			playWindow.videoView.setBackgroundColor(Color.TRANSPARENT);

		// Applies the audio background or transparency before resizing, so the video view is
		// already styled.
		VideoPlayerPopup.adjustAspectRatio(popup, id, width, height);

		if (playWindow.isSubtitleTrackAvailable()
				&& PlayerUtils.isShowSubtitle(popup)) {

			playWindow.subtitleView.setText("Example Media \nExample Media");

			playWindow.subtitleView.setVisibility(View.VISIBLE);
		} else {

			playWindow.subtitleView.setVisibility(View.GONE);
		}

	}

}
