/*
 * Plays one media at a time through a Vitamio MediaPlayer drawn on this view's surface. A player
 * exists only while both a uri and a surface are present: setVideoURI and surfaceCreated each call
 * openVideo, which replaces any old player, and surfaceDestroyed releases it. Start and seek
 * requests made before preparation are kept in startWanted and seekWhenPrepared and are applied in
 * onPrepared. Sizing reuses HardwarePlayerView.fitSize. Track, subtitle, deinterlace and quality
 * calls go to the current player whenever one exists.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Video view over the Vitamio player, with its subtitle and audio tracks. A subtitle comes either
 * from the media's own tracks (type 0) or from an external file (type 1).
 */
public class SoftwarePlayerView extends SurfaceView implements PlayerControl, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener {
	private Uri uri;
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private MediaController mediaController;
	/**
	 * Set true in onPrepared and reset by release; the guarded player calls rely on it to know the
	 * player is ready.
	 */
	private boolean prepared;
	/**
	 * Set by start and cleared by pause and stopPlayback. It survives a reopen and decides whether
	 * onPrepared starts playback.
	 */
	private boolean startWanted;
	/**
	 * Zero means no pending seek, so a seek to 0 queued before preparation is simply dropped.
	 */
	private long seekWhenPrepared;
	/**
	 * 0 original, 1 best fit, 2 and 3 fill; aspectRatio 0 takes the video's own.
	 */
	private int displayMode = 1;
	private float aspectRatio;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Kept here, together with videoQuality, so that each new player in openVideo gets the last
	 * setting.
	 */
	private boolean deinterlace;
	private int videoQuality;
	private String subtitlePath;
	private String subtitleCharset;
	/**
	 * Filled only by initTracks, and not cleared when the media changes.
	 */
	private HashMap subtitleTrackMap;
	private HashMap audioTrackMap;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnSubtitleUpdateListener onSubtitleUpdateListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnErrorListener onErrorListener;

	public SoftwarePlayerView(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Until the video size is known, fitSize returns the whole given space. Example: in mode 1, a
	 * 1920x1080 video in a 1280x1280 space measures 1280x720.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = HardwarePlayerView.fitSize(displayMode, aspectRatio, videoWidth, videoHeight,
				getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
		setMeasuredDimension(size[0], size[1]);
	}

	public final void adjustSurfaceSize(int mode, float ratio, int width, int height) {
		displayMode = mode;
		aspectRatio = ratio;
		HardwarePlayerView.adjustSize(this, mode, ratio, videoWidth, videoHeight, width, height);
	}

	/**
	 * Only requests a layout, so the new mode takes effect in onMeasure; aspectRatio is left as it
	 * is.
	 */
	public final void setDisplayMode(int mode) {
		displayMode = mode;
		requestLayout();
	}

	public final void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	/**
	 * Clears any external subtitle and any pending seek. With no surface yet, openVideo returns at
	 * once and surfaceCreated opens the media later.
	 */
	public final void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		subtitlePath = null;
		openVideo();
		requestLayout();
	}

	/**
	 * Opens the media once both the uri and the surface exist; surfaceCreated calls it again.
	 */
	private void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// Drops the previous player first, so only one exists at a time.
		release();
		player = new MediaPlayer(getContext());
		player.setOnPreparedListener(this);
		// These listeners are handed over as they are at this moment, so one set later reaches
		// only the next player. The exception is onPreparedListener, which onPrepared reads on
		// each call.
		player.setOnCompletionListener(onCompletionListener);
		player.setOnSubtitleUpdateListener(onSubtitleUpdateListener);
		player.setOnBufferingUpdateListener(onBufferingUpdateListener);
		player.setOnInfoListener(onInfoListener);
		player.setOnErrorListener(onErrorListener);
		player.setDeinterlace(deinterlace);
		player.setVideoQuality(videoQuality);
		try {
			player.setDataSource(getContext(), uri);
			player.setDisplay(surfaceHolder);
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			// A failing source leaves the unprepared player in place and reports error 1 to the
			// client, if a listener is set.
			if (onErrorListener != null) {
				onErrorListener.onError(player, 1, 0);
			}
		}
	}

	/**
	 * Resets prepared but keeps startWanted and seekWhenPrepared, so the next open can still apply
	 * them.
	 */
	private void release() {
		if (player != null) {
			player.release();
			player = null;
			prepared = false;
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// The client hears of it first, then a seek or start asked for meanwhile is applied.
		prepared = true;
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
		if (seekWhenPrepared != 0) {
			seekTo(seekWhenPrepared);
		}
		if (startWanted) {
			start();
		}
		// The video size read above changes what onMeasure computes, so the layout is redone.
		requestLayout();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		openVideo();
	}

	/**
	 * Size changes are handled by onMeasure and adjustSurfaceSize, not here.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The player goes with the surface and its position is not saved. surfaceCreated opens the
		// uri again, seeking only if a seek is still pending.
		surfaceHolder = null;
		if (mediaController != null) {
			mediaController.hide();
		}
		release();
	}

	/**
	 * The controller gets this view as its player and its parent as anchor; null detaches.
	 */
	public final void setMediaController(MediaController controller) {
		mediaController = HardwarePlayerView.bindController(mediaController, controller, this);
	}

	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public final void setOnSubtitleUpdateListener(MediaPlayer.OnSubtitleUpdateListener l) {
		onSubtitleUpdateListener = l;
	}

	public final void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public final void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public final void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	@Override
	public void start() {
		// Before preparation only the wish is recorded; onPrepared calls start again.
		if (prepared) {
			player.start();
		}
		startWanted = true;
	}

	@Override
	public void pause() {
		if (prepared && player.isPlaying()) {
			player.pause();
		}
		startWanted = false;
	}

	public final void setPlaying(boolean playing) {
		if (playing) {
			start();
		} else {
			pause();
		}
	}

	public final void stopPlayback() {
		release();
		startWanted = false;
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public long getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	/**
	 * Before preparation the position is kept and applied once prepared.
	 */
	@Override
	public void seekTo(long position) {
		if (prepared) {
			player.seekTo(position);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = position;
		}
	}

	/**
	 * offset is a part of the duration added to position.
	 */
	public final void seekTo(int position, float offset) {
		// Example: position 1000, offset 0.5 and duration 60000 give a seek to 31000. Before
		// preparation getDuration is 0, so only position counts.
		seekTo(position + (long) (offset * getDuration()));
	}

	/**
	 * Buffering reaches the client's listener only, so no percentage is kept here.
	 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	public final boolean canPause() {
		return prepared;
	}

	public final boolean canSeek() {
		return prepared;
	}

	/**
	 * Reads the prepared media's subtitle and audio tracks.
	 */
	public final void initTracks() {
		// Needs a player, so it belongs after preparation. The maps stay as they were read until
		// this runs again.
		subtitleTrackMap = player.getSubtitleTrackMap();
		audioTrackMap = player.getAudioTrackMap();
	}

	public final int getSubtitleType() {
		// Returns 1 while an external subtitle path is set; setVideoURI resets it to 0.
		return subtitlePath == null ? 0 : 1;
	}

	public final void setSubtitlePath(String path) {
		subtitlePath = path;
		loadSubtitle();
	}

	/**
	 * Subtitle files are read in charset from now on; null is the default.
	 */
	public final void addSubtitle(String charset) {
		subtitleCharset = charset;
		loadSubtitle();
	}

	private void loadSubtitle() {
		// Without a player the path is only stored. A failed load is logged at verbose level and
		// swallowed, and playback goes on.
		if (player != null && subtitlePath != null) {
			try {
				player.addTimedTextSource(subtitlePath, subtitleCharset);
			} catch (IOException | RuntimeException e) {
				Log.v("SoftwarePlayerView", "subtitle " + subtitlePath + ": " + e);
			}
		}
	}

	public final HashMap getSubtitleTrackMap() {
		return subtitleTrackMap;
	}

	public final int getSubtitleTrack() {
		// Returns -1 when there is no player.
		return player != null ? player.getSubtitleTrack() : -1;
	}

	public final void setSubtitleTrack(int index) {
		// Ignored without a player, and not stored for a later one.
		if (player != null) {
			player.setSubtitleTrack(index);
		}
	}

	public final HashMap getAudioTrackMap() {
		return audioTrackMap;
	}

	public final int getAudioTrack() {
		// Returns -1 when there is no player.
		return player != null ? player.getAudioTrack() : -1;
	}

	public final void setAudioTrack(int index) {
		// Ignored without a player, and not stored for a later one.
		if (player != null) {
			player.setAudioTrack(index);
		}
	}

	public final void setDeinterlace(boolean deinterlace) {
		this.deinterlace = deinterlace;
		// Stored for later players and applied to the current one at once.
		if (player != null) {
			player.setDeinterlace(deinterlace);
		}
	}

	/**
	 * -16 low, 0 medium, 16 high.
	 */
	public final void setVideoQuality(int quality) {
		videoQuality = quality;
		// Stored for later players and applied to the current one at once.
		if (player != null) {
			player.setVideoQuality(quality);
		}
	}
}
