/*
 * Click handler in a player dialog that closes the dialog and opens the About screen, passing the
 * player's adDisabled value as the disablePlayerAD extra.
 */
package com.peldeza.innoplayer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements android.view.View.OnClickListener {
	final InnoVideoPlayerActivity activity;
	private final Dialog dialog;

	OpenAboutListener(InnoVideoPlayerActivity videoplayeractivity,
			Dialog dialog1) {
		activity = videoplayeractivity;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(activity, About.class);
		intent.putExtra("disablePlayerAD", activity.adDisabled);
		activity.startActivity(intent);
	}
}
