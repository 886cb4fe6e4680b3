/*
 * Forwards Vitamio's text subtitles to the controller's PlayerCallback, which the activity shows
 * in its subtitle view. The byte-array overload is ignored, so those updates are never displayed.
 */
package com.peldeza.innoplayer;

import io.vov.vitamio.MediaPlayer;

final class VitamioSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener {
    final VideoPlayerController controller;

    VitamioSubtitleListener(VideoPlayerController paramVideoPlayerController){
        this.controller = paramVideoPlayerController;
    }

    @Override
    public final void onSubtitleUpdate(String paramString) {
        if (controller.playerCallback != null) controller.playerCallback.onSubtitleUpdate(paramString);
    }

    @Override
    public final void onSubtitleUpdate(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        return;
    }
}
