/*
 * Handles the previous button: notifies the controller's previous listener if one is set, then
 * keeps the controller shown for three more seconds.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
	final MediaController controller;

	PreviousClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.previousListener != null) {
			controller.previousListener.onPreviousClick();
		}
		controller.showFor(3000);
	}
}
