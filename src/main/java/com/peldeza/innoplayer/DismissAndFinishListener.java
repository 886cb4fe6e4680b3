/*
 * Click handler that closes its dialog and then finishes the init activity, so the button leaves
 * this screen entirely.
 */
package com.peldeza.innoplayer;

import android.app.Dialog;
import android.view.View;

final class DismissAndFinishListener implements android.view.View.OnClickListener {
	final InitActivity activity;
	private final Dialog dialog;

	DismissAndFinishListener(InitActivity initactivity, Dialog dialog1) {
		activity = initactivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
