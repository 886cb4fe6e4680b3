package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Video view over the Android MediaPlayer. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed, 6 suspended (player kept while the surface is gone) and 7
 * resume asked.
 */
public class HardwarePlayerView extends SurfaceView implements PlayerControl {
	Context context;
	Uri uri;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaController mediaController;
	int currentState = 0;
	int targetState = 0;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	int currentBufferPercentage;
	long seekWhenPrepared;
	/**
	 * Before Honeycomb, set when the player has to be prepared again on a changed surface.
	 */
	boolean needsReopen;
	/**
	 * 0 original, 1 best fit, 2 and 3 fill; aspectRatio 0 takes the video's own.
	 */
	int displayMode = 1;
	float aspectRatio;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnInfoListener onInfoListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnErrorListener internalErrorListener = new VideoViewErrorListener(this);

	public HardwarePlayerView(Context context) {
		super(context);
		this.context = context;
		getHolder().addCallback(new VideoViewSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * The size that shows a video of videoWidth x videoHeight in width x height: original size
	 * when it fits (mode 0), the largest size of the video's shape (mode 1, and mode 0 when it
	 * does not fit), or all of it (modes 2 and 3). ratio 0 keeps the video's own shape.
	 */
	static int[] fitSize(int mode, float ratio, int videoWidth, int videoHeight, int width, int height) {
		if (videoWidth * videoHeight == 0 || width * height == 0 || mode >= 2) {
			return new int[] { width, height };
		}
		if (mode == 0 && videoWidth <= width && videoHeight <= height) {
			return new int[] { videoWidth, videoHeight };
		}
		float shape = ratio > 0 ? ratio : (float) videoWidth / videoHeight;
		if (width > height * shape) {
			return new int[] { Math.round(height * shape), height };
		}
		return new int[] { width, Math.round(width / shape) };
	}

	/**
	 * Sizes the view inside width x height by fitSize, through its layout params.
	 */
	static void adjustSize(View view, int mode, float ratio, int videoWidth, int videoHeight, int width, int height) {
		int[] size = fitSize(mode, ratio, videoWidth, videoHeight, width, height);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = size[0];
		params.height = size[1];
		view.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = fitSize(displayMode, aspectRatio, videoWidth, videoHeight,
				getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
		setMeasuredDimension(size[0], size[1]);
	}

	public final void adjustSurfaceSize(int mode, float ratio, int width, int height) {
		displayMode = mode;
		aspectRatio = ratio;
		adjustSize(this, mode, ratio, videoWidth, videoHeight, width, height);
	}

	public final void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public final void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the media once both the uri and the surface exist; surfaceCreated calls it again.
	 */
	void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		release(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new VideoViewPreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoViewSizeListener(this));
			mediaPlayer.setOnCompletionListener(new VideoViewCompletionListener(this));
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(new VideoViewInfoListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new VideoViewBufferingListener(this));
			mediaPlayer.setOnSeekCompleteListener(new VideoViewSeekListener(this));
			currentBufferPercentage = 0;
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
			currentState = 1;
		} catch (Exception e) {
			currentState = -1;
			targetState = -1;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	void resetPlayerState() {
		currentState = 0;
		videoWidth = 0;
		videoHeight = 0;
	}

	/**
	 * clearTarget also drops a start or pause that was asked for.
	 */
	void release(boolean clearTarget) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (clearTarget) {
				targetState = 0;
			}
		}
	}

	/**
	 * Hides the old controller and gives the new one, if any, view as its player and view's
	 * parent as its anchor.
	 */
	static MediaController bindController(MediaController old, MediaController controller, PlayerControl view) {
		if (old != null) {
			old.hide();
		}
		if (controller != null) {
			controller.setPlayer(view);
			controller.setAnchorView((View) ((View) view).getParent());
		}
		return controller;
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

	public final void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public final void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public final void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	/**
	 * Plays on a player that was kept suspended while the surface was away.
	 */
	void resume() {
		if (currentState == 6) {
			currentState = 4;
			start();
		}
	}

	public final void stopPlayback() {
		release(true);
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public long getDuration() {
		return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Before preparation the position is kept and applied once prepared.
	 */
	@Override
	public void seekTo(long position) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo((int) position);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = position;
		}
	}

	/**
	 * offset is a part of the duration added to position.
	 */
	public final void seekTo(int position, float offset) {
		seekTo(position + (long) (offset * getDuration()));
	}

	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null ? currentBufferPercentage : 0;
	}
}
