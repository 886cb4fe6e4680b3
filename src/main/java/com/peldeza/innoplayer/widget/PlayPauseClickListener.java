/*
 * Handles the play/pause button: toggles the player between playing and paused, then keeps the
 * controller shown for three more seconds.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	final MediaController controller;

	PlayPauseClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.togglePlayPause();
		controller.showFor(3000);
	}
}
