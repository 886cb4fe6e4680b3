/*
 * Runs when the media controls appear. It first schedules an ad load and drops any pending message
 * 1 on the main handler. Then it shows the function bar and play button if they exist and are
 * hidden. The seek and volume bars become visible only while showSeekbar is set, so they can stay
 * hidden while the other controls show.
 */
package com.peldeza.innoplayer;

import android.view.View;

import com.peldeza.innoplayer.widget.OnShownListener;

final class ControlsShowHandler implements OnShownListener {
	final InnoVideoPlayerActivity activity;

    ControlsShowHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onShown() {
        InnoVideoPlayerActivity.scheduleAdLoadNow(this.activity);
        this.activity.mainHandler.removeMessages(1);

        if ((this.activity.functionBar != null) &&
                (this.activity.functionBar.getVisibility() != View.VISIBLE)) {
            this.activity.functionBar.setVisibility(View.VISIBLE);

        }

        if ((this.activity.playerButton != null) &&
                (this.activity.playerButton.getVisibility() != View.VISIBLE))
            activity.playerButton.setVisibility(View.VISIBLE);

        if (this.activity.showSeekbar) {
            if ((this.activity.seekBar != null) &&
                    (this.activity.seekBar.getVisibility() != View.VISIBLE)) {
                this.activity.seekBar.setVisibility(View.VISIBLE);
            }
            if ((this.activity.volumeBar != null) &&
                    (this.activity.volumeBar.getVisibility() != View.VISIBLE)) {
                this.activity.volumeBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
