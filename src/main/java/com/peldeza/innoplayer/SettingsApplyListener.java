/*
 * Click handler for the settings dialog's apply button that dismisses the dialog and compares each
 * checkbox and spinner with the matching activity field. Only changed values are flipped or
 * copied, saved through PlayerUtils and followed by their side effect, such as reopening the video
 * or reapplying subtitles.
 */
package com.peldeza.innoplayer;

import android.app.Dialog;
import android.view.View;

final class SettingsApplyListener implements android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;
	private final Dialog dialog;

	SettingsApplyListener(InnoVideoPlayerActivity videoplayeractivity,
			Dialog dialog1) {
		activity = videoplayeractivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// Each boolean block flips the field instead of reading the checkbox, which gives the
		// checked value because the block runs only when the two differ.
		if (activity.deinterlace != activity.deinterlaceCheck.isChecked()) {
			activity.deinterlace = !activity.deinterlace;
			PlayerUtils.setDeInterlace(activity, activity.deinterlace);
			InnoVideoPlayerActivity.applyDeinterlaceState(activity);
		}
		if (activity.shuffleEnabled != activity.shuffleCheck.isChecked()) {
			activity.shuffleEnabled = !activity.shuffleEnabled;
			PlayerUtils.setShuffle(activity, activity.shuffleEnabled);
			InnoVideoPlayerActivity.showShuffleState(activity);
		}
		// Changing codec mode saves the current position as resume point and reopens the same URL
		// after 500 ms, with mode 0 for the hardware view and 1 otherwise.
		if (activity.useHardwareView != activity.codecAutoCheck.isChecked()) {
			activity.useHardwareView = !activity.useHardwareView;
			PlayerUtils.setAutoCodec(activity, activity.useHardwareView);
			if (activity.playerController != null) {
				InnoVideoPlayerActivity.applyResumePosition(activity,
						activity.playerController.getCurrentPosition());
				activity.openVideoDelayed(activity.useHardwareView ? 0 : 1, 500, true,
						activity.mediaUrl);
			}
		}
		if (activity.showSubtitle != activity.showSubtitleCheck.isChecked()) {
			activity.showSubtitle = !activity.showSubtitle;
			PlayerUtils.setShowSubtitle(activity, activity.showSubtitle);
			// The subtitle view is visible only when a subtitle track exists and the option is on;
			// otherwise it is removed from layout.
			if (activity.playerController.isSubtitleTrackAvailable()
					&& activity.showSubtitle)
				activity.subtitleText.setVisibility(View.VISIBLE);
			else
				activity.subtitleText.setVisibility(View.GONE);
		}
		if (activity.showSeekbar != activity.showSeekbarCheck.isChecked()) {
			activity.showSeekbar = !activity.showSeekbar;
			PlayerUtils.setShowSeekBar(activity, activity.showSeekbar);
		}
		if (activity.rememberPosition != activity.playLastPosCheck.isChecked()) {
			activity.rememberPosition = !activity.rememberPosition;
			PlayerUtils.setPlayLastPosition(activity, activity.rememberPosition);
		}
		int quality = activity.videoQualitySpinner.getPosition();
		if (quality != activity.videoQuality) {
			activity.videoQuality = quality;
			PlayerUtils.setVideoQuality(activity, activity.videoQuality);
			InnoVideoPlayerActivity.notifyVideoQuality(activity);
		}
		int encoding = activity.textEncodingSpinner.getPosition();
		if (encoding != activity.textEncoding) {
			activity.textEncoding = encoding;
			PlayerUtils.setTextEncoding(activity, activity.textEncoding);
			// Runs after the field and stored setting are updated, so it sees the new encoding.
			activity.applySubtitleTrack();
		}
		int size = activity.textSizeSpinner.getPosition();
		if (size != activity.textSize) {
			activity.textSize = size;
			// The new size is applied to the subtitle view at once as well as saved.
			PlayerUtils.setTextSizeLevel(activity.subtitleText,
					activity.textSize);
			PlayerUtils.setTextSize(activity, activity.textSize);
		}
	}
}
