/*
 * Handles the next button: notifies the controller's next listener if one is set, then keeps the
 * controller shown for three more seconds.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final MediaController controller;

	NextClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.nextListener != null) {
			controller.nextListener.onNextClick();
		}
		controller.showFor(3000);
	}
}
