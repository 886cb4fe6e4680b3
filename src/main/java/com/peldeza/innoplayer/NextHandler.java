/*
 * Handles the next button. For an http: stream it first stops playback and shows the busy
 * indicator at the last known progress. It then asks the playlist manager to play the item after
 * the current mediaUrl, which is also the only step taken for local files.
 */
package com.peldeza.innoplayer;

import com.peldeza.innoplayer.widget.OnNextListener;

final class NextHandler implements OnNextListener {
	final InnoVideoPlayerActivity activity;

    NextHandler(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onNextClick() {
        if (this.activity.mediaUrl.startsWith("http:")) {
                InnoVideoPlayerActivity.stopPlayback(this.activity);
                InnoVideoPlayerActivity.showBusyAt(this.activity, this.activity.progressPercent);
        }

        this.activity.playlistManager.playNext(this.activity.mediaUrl, false);
    }
}
