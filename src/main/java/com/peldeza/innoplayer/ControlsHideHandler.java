/*
 * Runs when the media controls are hidden. It hides the function bar, play button, seek bar and
 * volume bar, each only if it exists and is visible. It then passes 1000 to the activity's
 * scheduleHideSystemUi. It is the mirror of ControlsShowHandler.
 */
package com.peldeza.innoplayer;

import android.view.View;

import com.peldeza.innoplayer.widget.OnHiddenListener;

final class ControlsHideHandler implements OnHiddenListener {
	final InnoVideoPlayerActivity activity;

    ControlsHideHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onHidden() {
        if ((this.activity.functionBar != null) && (this.activity.functionBar.getVisibility() == View.VISIBLE)) {
            this.activity.functionBar.setVisibility(View.GONE);
        }

        if ((this.activity.playerButton != null) && (this.activity.playerButton.getVisibility() == View.VISIBLE)) {
            this.activity.playerButton.setVisibility(View.GONE);
        }

        if ((this.activity.seekBar != null) && (this.activity.seekBar.getVisibility() == View.VISIBLE)) {
            this.activity.seekBar.setVisibility(View.GONE);
        }

        if ((this.activity.volumeBar != null) && (this.activity.volumeBar.getVisibility() == View.VISIBLE)) {
            this.activity.volumeBar.setVisibility(View.GONE);
        }

        // Scheduling happens on every hide, even when none of the bars was visible.
        InnoVideoPlayerActivity.scheduleHideSystemUi(activity, 1000);
    }
}
