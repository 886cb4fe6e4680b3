package com.peldeza.innoplayer;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a row click in the audio track dialog. The row position goes straight to the player
 * controller as the audio track index, and then the dialog this listener was built with is
 * dismissed.
 */
final class AudioTrackClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final InnoVideoPlayerActivity activity;
	private final Dialog dialog;

	AudioTrackClickListener(InnoVideoPlayerActivity videoplayeractivity,
			Dialog dialog1) {
		activity = videoplayeractivity;
		dialog = dialog1;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		activity.playerController.setAudioTrackIndex(i);
		dialog.dismiss();
	}
}
