/*
 * Connects a vertical volume seek bar to the activity. Each progress value goes to changeVolume,
 * and the controls' container is shown while the bar is being dragged.
 */
package com.peldeza.innoplayer;

final class VolumeBarListener implements
		com.peldeza.innoplayer.widget.OnSeekListener {
	final InnoVideoPlayerActivity activity;

	VolumeBarListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onStart() {
		// 0x8ca0 is 36000, and it is passed to showFor when a drag starts; onStop uses plain show
		// instead.
		activity.playerController.container.showFor(0x8ca0);
	}

	@Override
	public final void onProgress(int i) {
		InnoVideoPlayerActivity.changeVolume(activity, i);
	}

	@Override
	public final void onStop() {
		if (activity.playerController != null
				&& activity.playerController.container != null)
			activity.playerController.container.show();
	}
}
