/*
 * Handler that runs after initialization: it closes the progress dialog and forwards the incoming
 * intent to the activity named by its package and className extras.
 */
package com.peldeza.innoplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LaunchTargetHandler extends Handler {
	final InitActivity activity;

	LaunchTargetHandler(InitActivity initactivity) {
		super();
		activity = initactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.progressDialog.dismiss();
		Intent intent = activity.getIntent();
		Intent intent1 = new Intent();
		intent1.setClassName(intent.getStringExtra("package"), intent
				.getStringExtra("className"));
		intent1.setData(intent.getData());
		// Copies every extra of the incoming intent, so the target gets the same parameters plus
		// the flag added next.
		intent1.putExtras(intent);
		intent1.putExtra("fromVitamioInitActivity", true);
		activity.startActivity(intent1);
		activity.finish();
	}
}
