/*
 * Holds one set of progress, secondary progress and from-user values for a VerticalProgressBar and
 * applies them when run. update overwrites the values so the same object can be reused. run then
 * hands the object back through the bar's pendingUpdate field.
 */
package com.peldeza.innoplayer.widget;

final class PendingProgressUpdate implements Runnable {
	final VerticalProgressBar progressBar;
	private int progress;
	private int secondaryProgress;
	private boolean fromUser;

	PendingProgressUpdate(VerticalProgressBar verticalProgressBar, int progress1, int secondaryProgress1,
			boolean fromUser1) {
		this.progressBar = verticalProgressBar;
		this.progress = progress1;
		this.secondaryProgress = secondaryProgress1;
		this.fromUser = fromUser1;
	}

	public final void update(int progress1, int secondaryProgress1, boolean fromUser1) {
		this.progress = progress1;
		this.secondaryProgress = secondaryProgress1;
		this.fromUser = fromUser1;
	}

	@Override
	public final void run() {
		progressBar.updateProgress(this.progress, this.secondaryProgress, this.fromUser);
		progressBar.pendingUpdate = this;
	}
}
