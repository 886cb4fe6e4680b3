// Stand-in for Vitamio's software decoder player (no registry serves Vitamio). Playback is
// handed on to the host's android.media.MediaPlayer; the track maps come from its track info.
// An external SubRip file is read here and each cue's text is reported when playback reaches
// it, and an empty text when the cue ends. Quality and deinterlacing are decoder options that
// the host's player does not have: they change nothing here.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayer implements android.media.MediaPlayer.OnPreparedListener,
		android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener,
		android.media.MediaPlayer.OnInfoListener, android.media.MediaPlayer.OnBufferingUpdateListener, Runnable {

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnSubtitleUpdateListener {
		void onSubtitleUpdate(String text);

		/**
		 * This stub never calls the pixel overload, since run() only reports cue text; in Vitamio
		 * this callback carries subtitles that are drawn as images rather than given as text.
		 */
		void onSubtitleUpdate(byte[] pixels, int width, int height);
	}

	private static final Pattern CUE_TIME = Pattern
			.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCompletionListener completionListener;
	private OnPreparedListener preparedListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnInfoListener infoListener;
	private OnErrorListener errorListener;
	private OnSubtitleUpdateListener subtitleListener;
	private final ArrayList<long[]> cueTimes = new ArrayList<long[]>();
	private final ArrayList<String> cueTexts = new ArrayList<String>();
	private int shownCue = -1;

	public MediaPlayer(Context context) {
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnBufferingUpdateListener(this);
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		player.setDataSource(context, uri);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
		handler.removeCallbacks(this);
		handler.post(this);
	}

	public void pause() {
		player.pause();
	}

	public void release() {
		handler.removeCallbacks(this);
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public void seekTo(long position) {
		player.seekTo((int) position);
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	/**
	 * -16 low, 0 medium, 16 high.
	 */
	public void setVideoQuality(int quality) {
	}

	public void setDeinterlace(boolean deinterlace) {
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener l) {
		subtitleListener = l;
	}

	/**
	 * Track name to track index for one kind of the playing media's tracks; an empty language
	 * leaves the name to the caller.
	 */
	private HashMap<String, Integer> trackMap(int... types) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		android.media.MediaPlayer.TrackInfo[] tracks;
		try {
			tracks = player.getTrackInfo();
		} catch (RuntimeException e) {
			return map;
		}
		for (int i = 0; tracks != null && i < tracks.length; i++) {
			for (int type : types) {
				if (tracks[i].getTrackType() == type) {
					String name = tracks[i].getLanguage();
					map.put(name == null || map.containsKey(name) ? name + " " + i : name, i);
				}
			}
		}
		return map;
	}

	private int selectedTrack(int type) {
		try {
			return player.getSelectedTrack(type);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public HashMap<String, Integer> getAudioTrackMap() {
		return trackMap(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
	}

	public int getAudioTrack() {
		return selectedTrack(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
	}

	public void setAudioTrack(int index) {
		player.selectTrack(index);
	}

	public HashMap<String, Integer> getSubtitleTrackMap() {
		return trackMap(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT,
				android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
	}

	public int getSubtitleTrack() {
		return selectedTrack(android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
	}

	public void setSubtitleTrack(int index) {
		player.selectTrack(index);
	}

	/**
	 * Reads a SubRip file in charset (null: UTF-8); its cues replace any loaded before.
	 */
	public void addTimedTextSource(String path, String charset) throws IOException {
		cueTimes.clear();
		cueTexts.clear();
		shownCue = -1;
		Charset cs = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), cs))) {
			StringBuilder text = null;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				Matcher m = CUE_TIME.matcher(line);
				if (m.find()) {
					cueTimes.add(new long[] { millis(m, 1), millis(m, 5) });
					text = new StringBuilder();
					cueTexts.add("");
				} else if (line.trim().isEmpty()) {
					text = null;
				} else if (text != null) {
					text.append(text.length() > 0 ? "\n" : "").append(line.trim());
					cueTexts.set(cueTexts.size() - 1, text.toString());
				}
			}
		}
	}

	private static long millis(Matcher m, int group) {
		return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
				+ Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
	}

	/**
	 * Ten times a second while playing: reports the cue at the position when it changes.
	 */
	@Override
	public void run() {
		long position = player.getCurrentPosition();
		int cue = -1;
		for (int i = 0; i < cueTimes.size(); i++) {
			if (position >= cueTimes.get(i)[0] && position < cueTimes.get(i)[1]) {
				cue = i;
				break;
			}
		}
		if (cue != shownCue) {
			shownCue = cue;
			if (subtitleListener != null) {
				subtitleListener.onSubtitleUpdate(cue < 0 ? "" : cueTexts.get(cue));
			}
		}
		if (player.isPlaying()) {
			handler.postDelayed(this, 100);
		}
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		handler.removeCallbacks(this);
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		return errorListener != null && errorListener.onError(this, what, extra);
	}

	@Override
	public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
		return infoListener != null && infoListener.onInfo(this, what, extra);
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
		if (bufferingListener != null) {
			bufferingListener.onBufferingUpdate(this, percent);
		}
	}
}
