/*
 * Handles the previous button. For an http: stream it first stops playback and shows the busy
 * indicator at the last known progress. It then asks the playlist manager to play the item before
 * the current mediaUrl, which is also the only step taken for local files.
 */
package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnPreviousListener;

final class PreviousHandler implements OnPreviousListener {
	final InnoVideoPlayerActivity activity;

    PreviousHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onPreviousClick() {
        if (this.activity.mediaUrl.startsWith("http:")) {
            InnoVideoPlayerActivity.stopPlayback(this.activity);
            InnoVideoPlayerActivity.showBusyAt(this.activity, this.activity.progressPercent);
        }

        activity.playlistManager.playPrevious(activity.mediaUrl);
    }
}
