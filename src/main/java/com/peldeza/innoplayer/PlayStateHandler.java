/*
 * Reacts to events from the media controls. A seek made by the user shows the busy indicator at
 * the new progress, while progress changes made by code are ignored. The play button shows the
 * play icon while paused and the pause icon while playing.
 */
package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnSeekChangeListener;

final class PlayStateHandler implements OnSeekChangeListener {
	final InnoVideoPlayerActivity activity;

    PlayStateHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser){
            InnoVideoPlayerActivity.showBusyAt(activity, progress);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        if (!isPlaying){
            this.activity.playerButton.setImageResource(R.drawable.ic_vidcontrol_play);
        }else{
            this.activity.playerButton.setImageResource(R.drawable.ic_vidcontrol_pause);
        }
    }
}
