/*
 * Handler that hides the volume and brightness panel on any message. The message's what and
 * arguments are ignored, so posting or delaying any message hides the panel.
 */
package com.peldeza.innoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PanelHideHandler extends Handler {
	final InnoVideoPlayerActivity activity;

	PanelHideHandler(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.volumeBrightnessPanel.setVisibility(View.GONE);
	}
}
