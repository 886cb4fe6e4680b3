/*
 * A Robolectric shadow of the platform MediaPlayer that reports three tracks: video at index 0,
 * and audio "eng" at 1 and "fre" at 2. selectTrack writes the audio selection into one field and
 * getSelectedTrack reads it back, so a track switch can be observed.
 */
package com.peldeza.innoplayer;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's track facts for media with a video and two audio tracks ("eng", "fre").
 */
@Implements(MediaPlayer.class)
public class TrackedMediaPlayer extends ShadowMediaPlayer {
	/**
	 * Index of the selected audio track, starting at 1, the "eng" track; selectTrack stores
	 * whatever index it gets here.
	 */
	private int selectedAudio = 1;

	private static MediaPlayer.TrackInfo track(int type, String language) {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_LANGUAGE, language);
		// TrackInfo has no public constructor, so the (type, MediaFormat) one is called by
		// reflection; the language comes from the format's KEY_LANGUAGE.
		return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class, ClassParameter.from(int.class, type),
				ClassParameter.from(MediaFormat.class, format));
	}

	@Implementation
	protected MediaPlayer.TrackInfo[] getTrackInfo() {
		// New objects on every call, in a fixed order whose positions are the track indices.
		return new MediaPlayer.TrackInfo[] { track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
				track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "eng"),
				track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "fre") };
	}

	@Implementation
	protected int getSelectedTrack(int type) {
		// Only audio has a selection; any other type gives -1.
		return type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? selectedAudio : -1;
	}

	@Implementation
	protected void selectTrack(int index) {
		selectedAudio = index;
	}
}
