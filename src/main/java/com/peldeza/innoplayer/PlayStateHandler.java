package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnSeekChangeListener;

/**
 * Passes seek-bar events on to the activity.
 */
final class PlayStateHandler implements OnSeekChangeListener {
	final InnoVideoPlayerActivity activity;

    PlayStateHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onProgressChanged(int paramInt, boolean paramBoolean) {
        // Only calls with the flag set show the loading indicator, at the given progress.
        if (paramBoolean == true){
            InnoVideoPlayerActivity.showBusyAt(activity, paramInt);
        }
    }

    @Override
    public final void onSeekingChanged(boolean paramBoolean) {
        // false selects the play icon and true the pause icon.
        if (paramBoolean == false){
            this.activity.playerButton.setImageResource(R.drawable.ic_vidcontrol_play);
        }else{
            this.activity.playerButton.setImageResource(R.drawable.ic_vidcontrol_pause);
        }
    }
}
