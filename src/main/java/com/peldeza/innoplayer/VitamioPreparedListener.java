/*
 * When Vitamio is prepared, builds the controller's subtitle and audio state and then reports the
 * video size. External subtitle files come first: one is chosen and loaded, and subtitleIndexMap
 * maps each path to its position. If the view then reports subtitle type 0, the embedded track map
 * and current track replace them. Subtitles count as available with one entry, audio tracks only
 * with more than one.
 */
package com.peldeza.innoplayer;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.util.HashMap;

final class VitamioPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerController controller;

	VitamioPreparedListener(VideoPlayerController paramVideoPlayerController){
		this.controller = paramVideoPlayerController;
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		if (controller.secondaryVideoView != null){
			controller.secondaryVideoView.initTracks();

			if ((controller.subtitleFiles != null) &&
                    (controller.subtitleFiles.length > 0)){
				// A video that resolves to a file picks the subtitle matching its name; otherwise
				// the first file is used.
				File localFile = PlayerUtils.toFile(controller.videoPath);
				if (localFile != null){
					controller.subtitleIndex = PlayerUtils.indexOfContainingExtension(PlayerUtils.getFileName(localFile.getName()),
                            controller.subtitleFiles);
				}else{
					controller.subtitleIndex = 0;
				}

				controller.secondaryVideoView.setSubtitlePath(controller.subtitleFiles[controller.subtitleIndex]);

				// Positions follow the array order, so [a.srt, b.srt] gives {a.srt=0, b.srt=1},
				// matching how subtitleIndex indexes subtitleFiles.
				controller.subtitleIndexMap = new HashMap();
				int i = 0;
                for (String str : controller.subtitleFiles){
					int j = i + 1;
					controller.subtitleIndexMap.put(str, Integer.valueOf(i));
					i = j;
				}

			}

			if (controller.secondaryVideoView.getSubtitleType() == 0){
				controller.subtitleIndexMap = controller.secondaryVideoView.getSubtitleTrackMap();
				controller.subtitleIndex = controller.secondaryVideoView.getSubtitleTrack();

				PlayerUtils.doNothing();
			}

			// Audio tracks are read whichever subtitle path was taken.
			controller.audioTrackMap = controller.secondaryVideoView.getAudioTrackMap();
			PlayerUtils.doNothing();

			controller.audioTrackIndex = controller.secondaryVideoView.getAudioTrack();

			if ((controller.subtitleIndexMap != null) &&
                    (controller.subtitleIndexMap.size() > 0)){
				controller.subtitleTracksAvailable = true;
			}

			if ((controller.audioTrackMap != null) &&
                    (controller.audioTrackMap.size() > 1)){
				controller.audioTracksAvailable = true;
			}

			if (controller.playerCallback != null)
				controller.playerCallback.onVideoSizeChanged(paramMediaPlayer.getVideoWidth(), paramMediaPlayer.getVideoHeight());
		}
	}
}
