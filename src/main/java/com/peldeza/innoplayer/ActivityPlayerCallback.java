/*
 * Bridges player events to the video activity. Completion plays the next item or closes, and
 * subtitle text goes into the activity's subtitle view. Buffering codes show or hide the busy
 * indicator, and a prepared video reports its size. On an error with the surface-based view
 * attached, the current mediaUrl is reopened through openVideoDelayed. Any other error finishes
 * the activity. Each boolean handler returns true, so the player treats the event as handled.
 */
package com.peldeza.innoplayer;

import android.media.MediaPlayer;
import android.util.Log;

final class ActivityPlayerCallback implements PlayerCallback {
	final InnoVideoPlayerActivity activity;

    ActivityPlayerCallback(InnoVideoPlayerActivity paramInnoVideoPlayerActivity){
        this.activity = paramInnoVideoPlayerActivity;
    }

    @Override
    public final void onCompletion() {
        InnoVideoPlayerActivity.playNextOrFinish(activity);
    }

    @Override
    public final void onSubtitleUpdate(String paramString) {
        activity.subtitleText.setText(paramString);
    }

    @Override
    public final boolean onInfo(int paramInt) {
        // Buffering start shows the loading indicator at the last known progress, and buffering end
        // hides it. Every code, known or not, is reported as handled.
        switch (paramInt){
            default:
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                InnoVideoPlayerActivity.showBusyAt(activity, activity.progressPercent);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.activity.hideBusy();
                break;
        }
        return true;
    }

    @Override
    public final boolean onError(int paramInt1, int paramInt2) {
        Log.v("VideoPlayerActivity", "onError mediaplayer: " + paramInt1 + ":" + paramInt2);
        PlayerUtils.isEnabled();
        // The retry path is taken only for the surface-based view. A null controller or the other
        // view type ends the activity instead.
        if ((activity.playerController != null) &&
                (activity.playerController.isUsingSurfaceView())){
            activity.openVideoDelayed(1, 500, true, activity.mediaUrl);
            return true;
        }

        activity.finish();
        return true;
    }

    @Override
    public final void onVideoSizeChanged(int paramInt1, int paramInt2) {
        InnoVideoPlayerActivity.onVideoPrepared(activity, paramInt1, paramInt2);
    }
}
