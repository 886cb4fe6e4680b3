/*
 * Passes a file chosen through OnPathSelectedListener to the activity's openVideoDelayed, with 0,
 * 0 and true as its other arguments.
 */
package com.peldeza.innoplayer;

final class ActivityPathListener implements OnPathSelectedListener {
	final InnoVideoPlayerActivity activity;

	ActivityPathListener(InnoVideoPlayerActivity videoplayeractivity) {
		super();
		activity = videoplayeractivity;
	}

	@Override
	public final void onFileSelected(String s) {
		activity.openVideoDelayed(0, 0, true, s);
	}
}
