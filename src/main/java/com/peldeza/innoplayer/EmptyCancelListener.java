/*
 * Cancel listener for dialogs of the video player activity whose onCancel body is empty, so
 * cancelling a dialog triggers no further action.
 */
package com.peldeza.innoplayer;

import android.content.DialogInterface;

final class EmptyCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	final InnoVideoPlayerActivity activity;

	EmptyCancelListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
	}
}
