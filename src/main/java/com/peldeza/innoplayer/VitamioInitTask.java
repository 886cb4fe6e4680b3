/*
 * Background task that initializes the Vitamio library off the UI thread while a spinning progress
 * dialog is shown. onPreExecute builds and shows the dialog on the activity, doInBackground calls
 * Vitamio.initialize, and onPostExecute dismisses it.
 */
package com.peldeza.innoplayer;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;

import io.vov.vitamio.Vitamio;

final class VitamioInitTask extends AsyncTask {
	final InitActivity activity;

	VitamioInitTask(InitActivity initactivity) {
		super();
		activity = initactivity;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		Vitamio.initialize(activity.getApplicationContext());
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		activity.decoderDialog.dismiss();
		// If the activity was paused during initialization it is finished instead of showing
		// dialog 0.
		if (!activity.paused) {
			activity.showDialog(0);
		} else {
			activity.finish();
		}
		super.onPostExecute(obj);
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is stored on the activity so onPostExecute can dismiss it later.
		activity.decoderDialog = new Dialog(activity,
				R.style.ThemeDialogCustom);
		activity.decoderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.decoderDialog.setContentView(R.layout.dlg_progress);
		activity.decoderDialog.findViewById(R.id.progress_container)
				.startAnimation(activity.spinAnimation);
		activity.decoderDialog.show();
	}
}
