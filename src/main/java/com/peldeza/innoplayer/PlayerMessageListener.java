package com.peldeza.innoplayer;

final class PlayerMessageListener implements OnPathSelectedListener {
	final InnoVideoPlayerActivity activity;

	PlayerMessageListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onFileSelected(String s) {
		activity.showDelayedMessage(0, 0, true, s);
	}
}
