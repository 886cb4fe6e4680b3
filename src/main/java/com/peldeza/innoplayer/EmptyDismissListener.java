/*
 * Dismiss listener for dialogs of the video player activity whose onDismiss body is empty, so
 * dismissing a dialog triggers no further action.
 */
package com.peldeza.innoplayer;

import android.content.DialogInterface;

final class EmptyDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	final InnoVideoPlayerActivity activity;

	EmptyDismissListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
	}
}
