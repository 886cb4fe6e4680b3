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
		if (activity.deinterlace != activity.deinterlaceCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity = activity;
			boolean flag;
			if (!activity.deinterlace)
				flag = true;
			else
				flag = false;
			videoplayeractivity.deinterlace = flag;
			PlayerUtils.setDeInterlace(activity, activity.deinterlace);
			InnoVideoPlayerActivity.applyDeinterlaceState(activity);
		}
		if (activity.shuffleEnabled != activity.shuffleCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity1 = activity;
			boolean flag1;
			if (!activity.shuffleEnabled)
				flag1 = true;
			else
				flag1 = false;
			videoplayeractivity1.shuffleEnabled = flag1;
			PlayerUtils.setShuffle(activity, activity.shuffleEnabled);
			InnoVideoPlayerActivity.showShuffleState(activity);
		}
		if (activity.useHardwareView != activity.codecAutoCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity2 = activity;
			boolean flag2;
			if (!activity.useHardwareView)
				flag2 = true;
			else
				flag2 = false;
			videoplayeractivity2.useHardwareView = flag2;
			PlayerUtils.setAutoCodec(activity, activity.useHardwareView);
			if (activity.playerController != null) {
				InnoVideoPlayerActivity.applyResumePosition(activity,
						activity.playerController.getCurrentPosition());
				InnoVideoPlayerActivity videoplayeractivity3 = activity;
				int i;
				if (activity.useHardwareView)
					i = 0;
				else
					i = 1;
				videoplayeractivity3.openVideoDelayed(i, 500, true,
						activity.mediaUrl);
			}
		}
		if (activity.showSubtitle != activity.showSubtitleCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity4 = activity;
			boolean flag3;
			if (!activity.showSubtitle)
				flag3 = true;
			else
				flag3 = false;
			videoplayeractivity4.showSubtitle = flag3;
			PlayerUtils.setShowSubtitle(activity, activity.showSubtitle);
			if (activity.playerController.isSubtitleTrackAvailable()
					&& activity.showSubtitle)
				activity.subtitleText.setVisibility(View.VISIBLE);
			else
				activity.subtitleText.setVisibility(View.GONE);
		}
		if (activity.showSeekbar != activity.showSeekbarCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity5 = activity;
			boolean flag4;
			if (!activity.showSeekbar)
				flag4 = true;
			else
				flag4 = false;
			videoplayeractivity5.showSeekbar = flag4;
			PlayerUtils.setShowSeekBar(activity, activity.showSeekbar);
		}
		if (activity.rememberPosition != activity.playLastPosCheck.isChecked()) {
			InnoVideoPlayerActivity videoplayeractivity6 = activity;
			boolean flag5;
			if (!activity.rememberPosition)
				flag5 = true;
			else
				flag5 = false;
			videoplayeractivity6.rememberPosition = flag5;
			PlayerUtils.setPlayLastPosition(activity, activity.rememberPosition);
		}
		int i1 = activity.videoQualitySpinner.getPosition();
		if (i1 != activity.videoQuality) {
			activity.videoQuality = i1;
			PlayerUtils.setVideoQuality(activity, activity.videoQuality);
			InnoVideoPlayerActivity.notifyVideoQuality(activity);
		}
		int j1 = activity.textEncodingSpinner.getPosition();
		if (j1 != activity.textEncoding) {
			activity.textEncoding = j1;
			PlayerUtils.setTextEncoding(activity, activity.textEncoding);
			activity.applySubtitleTrack();
		}
		int k1 = activity.textSizeSpinner.getPosition();
		if (k1 != activity.textSize) {
			activity.textSize = k1;
			PlayerUtils.setTextSizeLevel(activity.subtitleText,
					activity.textSize);
			PlayerUtils.setTextSize(activity, activity.textSize);
		}
	}
}
