/*
 * Runs floating video player windows as a StandOutWindow service. startPlayer stores the incoming
 * intent in the static pendingIntent and starts the service. a(0) then builds a
 * VideoPlayerController from that intent, registers it in windows under a fresh id and clears
 * pendingIntent. a(id, layout) inflates the player, wires its listeners and calls playVideo.
 * playVideo picks a hardware or software view and, when another window conflicts, hands that
 * window to closeWindow and retries later through message 3. Touch, key, layout and close
 * callbacks all look up the controller by window id, and messageHandler carries the deferred
 * moves, retries and timers.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldeza.innoplayer.widget.HardwarePlayerView;
import com.peldeza.innoplayer.widget.MediaController;
import com.peldeza.innoplayer.widget.SoftwarePlayerView;
import com.peldeza.standout.StandOutWindow;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class VideoPlayerPopup extends StandOutWindow {

	/**
	 * Static so the value read from the activity in startPlayer is still there when the service
	 * inflates a window and applies it to the subtitle view.
	 */
	private static int textSizeLevel;

	private AudioManager audioManager;
	/**
	 * Non-null from startPlayer until a(0) consumes it; while set, startPlayer rejects new
	 * intents.
	 */
	private static Intent pendingIntent = null;
	private int maxVolume;
	private String windowTitle = "VideoPlayerPopUp";
	/**
	 * Window id to controller. a(0) adds entries and c(id, window) removes them, sending message 4
	 * once the map is empty.
	 */
	HashMap<Integer, VideoPlayerController> windows = new HashMap<Integer, VideoPlayerController>();
	public int popupWidth = 360;
	public int popupHeight = 240;
	/**
	 * Stays -1 until adjustVolume first reads the stream volume.
	 */
	private int savedVolume = -1;

	/**
	 * Message codes used here: 0 after an aspect change with autoPlay set, 1 for a delayed move, 2
	 * on an orientation change or back key in full screen, 3 for a playVideo retry, 4 when the
	 * last window closes, and 5 for the idle timer.
	 */
	Handler messageHandler = new VideoPlayerHandler(this);

	@Override
	public void onCreate() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Three quarters of the display width, capped at 480, with a 16:9 height: a 600 px display
		// gives 450x253 (integer division), a 1080 px display 480x270.
		popupWidth = metrics.widthPixels * 3 / 4;
		if (popupWidth > 480)
			popupWidth = 480;
		popupHeight = popupWidth * 9 / 16;

		Log.v("VideoPlayerPopup", "onCreate() " + metrics.densityDpi + "," + popupWidth + "x" + popupHeight);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.v("VideoPlayerPopup", "onDestroy() ");
		// Drops pending playVideo retries and idle timeouts, so neither fires after the service is
		// gone.
		messageHandler.removeMessages(3);
		messageHandler.removeMessages(5);
		super.onDestroy();
	}

	@Override
	public final String a() {
		return windowTitle;
	}

	@Override
	public final int b() {
		return R.drawable.icon;
	}

	@Override
	public final Intent b(int id) {
		return StandOutWindow.a(this, getClass(), id);
	}

	@Override
	public final int c() {
		return (com.peldeza.standout.a.a.a) | (com.peldeza.standout.a.a.f) | (com.peldeza.standout.a.a.g)
				| (com.peldeza.standout.a.a.j) | (com.peldeza.standout.a.a.l) | (com.peldeza.standout.a.a.b)
				| (com.peldeza.standout.a.a.e);
	}

	@Override
	public final boolean c(int id, com.peldeza.standout.b.b window, View view, MotionEvent event) {
		VideoPlayerController controller = windows.get(id);

		// Acts only on a tap: moved becomes true after more than three move events, so drags skip
		// this.
		if (controller != null && event.getAction() == MotionEvent.ACTION_UP && !controller.moved) {
			if (controller != null && controller.container != null) {
				if (controller.container.isShowing()) {
					controller.container.togglePlayPause();
				}
				controller.container.show();
			}
			if (controller.container != null) {
				if (!controller.container.isShowing()) {
					controller.container.onTouchEvent(event);
				}
			}
		}

		return super.c(id, window, view, event);
	}

	@Override
	public final int d() {
		return R.drawable.stat_sys_play;
	}

	@Override
	public final String e() {
		return getString(R.string.notify_msg_videoplayer_running);
	}

	@Override
	public final String f() {
		return windowTitle;
	}

	@Override
	public final Notification g() {
		return null;
	}

	@Override
	public final StandOutWindow.StandOutLayoutParams c(int id) {
		// Every new window starts at the size computed in onCreate.
		StandOutLayoutParams params = new StandOutLayoutParams(id, popupWidth, popupHeight);
		return params;
	}

	@Override
	public final boolean h() {
		return super.h();
	}

	/**
	 * Posts message 1 after 200 ms, which moves window id to x, y (-1 centres it on that axis).
	 */
	private void scheduleMove(int x, int y, int id) {
		messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1, x, y, id), 200);
	}

	/**
	 * Before building a view, resolves conflicts with other windows. Below Honeycomb, a hardware
	 * request while another window draws on a SurfaceView sends that window to closeWindow. A
	 * software request while another window draws in software sends that window to
	 * closeOtherWindow. Each pass hands over at most one window and posts a retry, so repeated
	 * retries work through several conflicting windows one at a time.
	 */
	private void playVideo(int id, int decoderType, String videoPath) {
		// true selects HardwarePlayerView, false SoftwarePlayerView; the decoderType argument can
		// override the file-based choice.
		boolean useHardware = resolveDecoder(videoPath, decoderType);

		// check exists SurfaceView Decoder Window
		boolean isExistsSurfaceViewDrawing = false;
		// Looks for another window whose controller draws on a SurfaceView; the window being
		// played is skipped.
		Iterator iter = n().iterator();
		while (iter.hasNext()) {
			int windowId = (Integer) iter.next();
			if (windowId != id) {
				VideoPlayerController controller = windows.get(windowId);
				if (controller != null && controller.isUsingSurfaceView()) {
					isExistsSurfaceViewDrawing = true;
					break;
				}
			}
		}

		if (isExistsSurfaceViewDrawing && useHardware) {
			if (!PlayerUtils.isHoneycombOrLater()) {
				iter = n().iterator();
				while (iter.hasNext()) {
					int windowId = (Integer) iter.next();
					if (windowId != id) {
						VideoPlayerController controller = windows.get(windowId);
						if (controller != null && controller.isUsingSurfaceView()) {
							closeWindow(windowId);
							break;
						}
					}
				}
				// Defers the whole call by 500 ms as message 3 with the same id, decoderType and
				// path; the return skips the setup below.
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(3, id, decoderType, videoPath), 500);
				return;
			}
		}

		boolean isExistsSoftwareDrawing = false;
		iter = n().iterator();
		while (iter.hasNext()) {
			int windowId = (Integer) iter.next();
			if (windowId != id) {
				VideoPlayerController controller = windows.get(windowId);
				if (controller != null && !controller.isUsingSurfaceView()) {
					isExistsSoftwareDrawing = true;
					break;
				}
			}
		}

		if (isExistsSoftwareDrawing && !useHardware) {
			closeOtherWindow(id);
			// Same deferral as the SurfaceView case, after the first other software window has
			// been passed to closeOtherWindow.
			messageHandler.sendMessageDelayed(messageHandler.obtainMessage(3, id, decoderType, videoPath), 500);
			return;
		}

		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			controller.start();
			if (controller.container != null)
				controller.container.hide();

			// Same inputs as the first call, so the result matches it.
			useHardware = resolveDecoder(videoPath, decoderType);

			// The view is rebuilt only when the decoder kind changes or no view exists yet;
			// otherwise the existing view is reused for the new path.
			if (useHardware != controller.isUsingSurfaceView() || controller.videoView == null) {
				if (!useHardware)
					closeOtherWindow(id);
				controller.releaseVideoView();
				// The old view and its tracks are dropped before the replacement is added, and
				// removeAllViews below leaves the frame holding only the new view.
				controller.clearTracks();
				// Audio files always get the hardware view.
				controller.container.isAudio = PlayerUtils.isAudioFile(videoPath);
				FrameLayout.LayoutParams params;
				if (controller.container.isAudio || useHardware) {
					controller.videoView = new HardwarePlayerView(this);
				} else {
					controller.videoView = new SoftwarePlayerView(this);
				}
				controller.videoView.setBackgroundColor(Color.BLACK);

				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				controller.videoView.setLayoutParams(params);
				controller.videoFrame.removeAllViews();
				controller.videoFrame.addView(controller.videoView);

				// The controller needs to be attached to the new view before focus and the path
				// are set further down.
				controller.attachView(controller.container, controller.videoView, popupWidth, popupHeight);
				controller.videoView.requestFocus();
			}

			if (controller.loadingView != null) {
				controller.loadingView.setVisibility(View.VISIBLE);
				// Same spinner as InitActivity: 3600 degrees per 7500 ms, repeating forever.
				RotateAnimation ra = new RotateAnimation(0, 10 * 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setDuration(7500);
				ra.setRepeatCount(Animation.INFINITE);
				ra.setInterpolator(new LinearInterpolator());
				controller.loadingView.startAnimation(ra);
			}

			File file = PlayerUtils.toFile(videoPath);
			String title = PlayerUtils.getFileName(file.getName());
			// The navigator lists the folder that contains the file, for example the parent of
			// /sdcard/Movies/a.mp4 is /sdcard/Movies.
			controller.navigator.setDirectory(PlayerUtils.toFile(videoPath).getParent());
			controller.setVideoPath(videoPath);

			// windowTitle is shared by all windows, and a() and f() return it, so they report the
			// title of the most recently played file.
			windowTitle = title;
			controller.container.setFileName(title);
			controller.start();
		}
	}

	/**
	 * Synchronized on the class so two callers cannot both pass the null check and overwrite each
	 * other's pending intent.
	 */
	public static synchronized void startPlayer(Context context, Intent intent, Activity activity) {
		if (pendingIntent != null) {
			Log.v("VideoPlayerPopup", "Intent rejected!");
			return;
		}
		pendingIntent = intent;
		Class cls = VideoPlayerPopup.class;
		int id = -2;
		textSizeLevel = PlayerUtils.getTextSize(activity);
		// The service is started with action SEND_DATA, id and fromId -2, requestCode 0 and null
		// data and source extras; the real request is carried only by pendingIntent.
		Intent in = new Intent(context, cls).putExtra("id", id).putExtra("requestCode", 0).putExtra("wei.mark.standout.data", (Bundle) null).putExtra("wei.mark.standout.fromCls", (Serializable) null).putExtra("fromId", -2).setAction("SEND_DATA");
		context.startService(in);
	}

	// Switches the window between its saved size and the full display size
	static void toggleFullScreen(VideoPlayerPopup popup, int id) {
		// Entering full screen saves the current window size, stretches the window to the display
		// size and moves it to 0,0. Leaving restores the saved size, shrunk to two thirds when it
		// is within 2 px of the display in either axis, and centres it. For example, a saved
		// 1280x720 on a 1280x720 display becomes 853x480, moved to 213,120. Both moves go through
		// scheduleMove and arrive 200 ms later.
		VideoPlayerController controller = popup.windows.get(id);
		if (controller != null) {
			Display display = ((WindowManager) popup.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			com.peldeza.standout.b.b window = popup.h(id);
			if (window != null) {
				int width = display.getWidth();
				int height = display.getHeight();
				// fullScreen is true while the window fills the display; this branch restores the
				// saved size, centered.
				if (controller.fullScreen) {
					if (controller.displayWidth >= width - 2 || controller.displayHeight >= height - 2) {
						controller.displayWidth = (int) (controller.displayWidth * 2 / 3.0F);
						controller.displayHeight = (int) (controller.displayHeight * 2 / 3.0F);
					}
					int x = (width - controller.displayWidth) / 2;
					int y = (height - controller.displayHeight) / 2;
					window.f_2 |= com.peldeza.standout.a.a.k;
					window.f_2 ^= com.peldeza.standout.a.a.n;
					window.a(false);
					window.a(true);
					window.invalidate();
					window.a().a(controller.displayWidth, controller.displayHeight).a();
					popup.scheduleMove(x, y, id);
				} else {
					controller.displayWidth = window.getWidth();
					controller.displayHeight = window.getHeight();
					window.f_2 ^= com.peldeza.standout.a.a.k;
					window.f_2 |= com.peldeza.standout.a.a.n;
					window.findViewById(R.id.content).setBackgroundResource(R.drawable.border);
					window.invalidate();
					window.a().a(width, height).a();
					popup.scheduleMove(0, 0, id);
				}
				controller.fullScreen = !controller.fullScreen;
				// anchorGravity is 2 while full screen and 1 otherwise.
				controller.container.anchorGravity = controller.fullScreen ? 2 : 1;
				if (controller.fullScreen) {
					controller.toggleButton.setImageResource(R.drawable.play_fullscreen2);
				} else {
					controller.toggleButton.setImageResource(R.drawable.play_fullscreen);
				}
			}
		}
	}

	// Resizes the window to the aspect ratio of the given video size
	static void adjustAspectRatio(VideoPlayerPopup popup, int id, int videoWidth, int videoHeight) {
		// A zero width or height skips the resize entirely, which also avoids dividing by zero
		// below.
		if (videoWidth * videoHeight != 0) {
			com.peldeza.standout.b.b window = popup.h(id);
			StandOutLayoutParams params = window.b();
			// The ratio divides by the height plus 2; for a 640x360 video it is 640/362, so a 480
			// px wide window gets round(271.5) = 272 px of height.
			double ratio = (double) videoWidth / (videoHeight + 2);
			int width = window.getWidth();
			int height = (int) Math.round(width / ratio);
			params.b = popup.popupWidth;
			params.c = (int) Math.round(popup.popupWidth / ratio);
			window.g.i = (float) ratio;
			window.f_2 |= com.peldeza.standout.a.a.k;
			// The window keeps its current width and only the height follows the ratio, while the
			// stored params take popupWidth and the matching height.
			window.a().a(width, height).a();
			VideoPlayerController controller = popup.windows.get(id);
			// autoPlay is set by touches and by b(id, window). It triggers one message 0 a second
			// later and is then cleared; removing earlier 0 messages keeps a single one pending.
			if (controller != null && controller.autoPlay) {
				controller.autoPlay = false;
				popup.messageHandler.removeMessages(0);
				popup.messageHandler.sendMessageDelayed(popup.messageHandler.obtainMessage(0, id, -1), 1000);
			}
		}
	}

	static void requestPlayback(VideoPlayerPopup popup, int id, int decoderType, String videoPath) {
		popup.playVideo(id, decoderType, videoPath);
	}

	static void hideLoadingView(VideoPlayerController controller) {
		if (controller.loadingView != null) {
			controller.loadingView.clearAnimation();
			controller.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	// Restarts the 5 second timer for message 5
	static void restartIdleTimer(VideoPlayerPopup popup) {
		popup.messageHandler.removeMessages(5);
		popup.messageHandler.sendEmptyMessageDelayed(5, 5000);
	}

	/**
	 * decoderType 1 forces false, 2 forces true, and 0 or any other value keeps the file-based
	 * result.
	 */
	private static boolean resolveDecoder(String videoPath, int decoderType) {
		boolean useHardware = PlayerUtils.useMediaPlayer(videoPath);
		switch (decoderType) {
		case 1:
			useHardware = false;
			break;
		case 2:
			useHardware = true;
			break;
		case 0:
		default:
			break;
		}
		return useHardware;
	}

	private void adjustVolume(int delta) {
		// Acts only below Honeycomb; the result is clamped to 0..maxVolume, so 15 + 1 with a
		// maximum of 15 stays 15.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0;
			int volume = savedVolume + delta;
			if (volume > maxVolume)
				volume = maxVolume;
			else if (volume < 0) {
				volume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
		}
	}

	/**
	 * Hands the first other window that draws in software to closeWindow and returns true; returns
	 * false when there is none.
	 */
	private boolean closeOtherWindow(int windowId) {
		Iterator iter = n().iterator();
		boolean isClosed = false;
		while (iter.hasNext()) {
			int wid = (Integer) iter.next();
			if (wid != windowId) {
				VideoPlayerController controller = windows.get(wid);
				if (controller != null && !controller.isUsingSurfaceView()) {
					closeWindow(wid);
					isClosed = true;
					break;
				}
			}
		}
		return isClosed;
	}

	final void closeWindow(int wid) {
		com.peldeza.standout.b.b window = h(wid);
		// f(wid) runs only when h(wid) returns a window for that id.
		if (window != null) {
			f(wid);
		}
	}

	@Override
	public final void a(int id) {
		switch (id) {
		// Ids start at 0 in an empty map; otherwise the new id is one past the largest existing
		// id, so ids {0, 2} give 3. Clearing pendingIntent here lets startPlayer accept the next
		// intent.
		case 0:
			if (windows != null) {
				VideoPlayerController controller = new VideoPlayerController();
				controller.resolveIntentPath(pendingIntent, this);
				pendingIntent = null;
				if (windows.size() == 0) {
					windows.put(0, controller);
					d(0);
				} else {
					int maxWindowId = 0;
					Iterator iter = n().iterator();
					while (iter.hasNext()) {
						int windowId = (Integer) iter.next();
						maxWindowId = Math.max(maxWindowId, windowId + 1);
					}
					windows.put(maxWindowId, controller);
					d(maxWindowId);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void a(final int id, final FrameLayout layout) {
		VideoPlayerController controller = windows.get(id);
		// Get a layout inflater
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate a view template
		View view = inflater.inflate(R.layout.pop_video_player, layout, true);

		controller.titlePanel = view.findViewById(R.id.title_panel);
		controller.titlePanel.setVisibility(View.GONE);

		controller.videoFrame = (FrameLayout) view.findViewById(R.id.video_frame);
		controller.anchorView = view.findViewById(R.id.video_main_frame);

		controller.subtitleView = (TextView) view.findViewById(R.id.player_subtitle);
		controller.subtitleView.getPaint().setFakeBoldText(true);
		controller.subtitleView.setVisibility(View.GONE);
		// Starts from 14 sp, and the stored textSizeLevel is then applied on top.
		controller.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		PlayerUtils.setTextSizeLevel(controller.subtitleView, textSizeLevel);

		view.findViewById(R.id.player_min).setOnClickListener(new MinimizeClickListener(this, id));
		controller.toggleButton = (ImageButton) view.findViewById(R.id.player_resize);
		controller.toggleButton.setOnClickListener(new FullScreenClickListener(this, id));
		view.findViewById(R.id.player_close).setOnClickListener(new CloseClickListener(this, controller, id));

		VideoPlayerController player = windows.get(id);
		if (player != null) {
			player.container = new MediaController(this);

			player.loadingView = view.findViewById(R.id.busy_spinner);
			player.loadingView.setVisibility(View.INVISIBLE);

			player.playerButton = (ImageView) view.findViewById(R.id.player_btn);
			player.playerButton.setVisibility(View.INVISIBLE);

			player.container.setOnShownListener(new ShowControlsListener(this, id));
			player.container.setOnHiddenListener(new HideControlsListener(this, id));
			player.container.setOnNextListener(new PopupNextListener(this, id));
			player.container.setOnPreviousListener(new PopupPreviousListener(this, id));
			player.container.setOnSeekChangeListener(new PlayStateListener(this, id));

			player.navigator = new MediaNavigator(this);
			player.navigator.listener = (new PathSelectListener(this, id));
		}

		controller.setPlayerCallback(new PlayerEventListener(VideoPlayerPopup.this, id, controller));

		playVideo(id, 0, controller.videoPath);
	}

	@Override
	public final void a(int id, com.peldeza.standout.b.b window, View view, MotionEvent event) {
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && controller.container.isShowing()) {
				controller.container.hide();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				controller.adjustSurfaceSize(window);
			}
			controller.autoPlay = true;
		}
		super.a(id, window, view, event);
	}

	@Override
	public final void a(int id, boolean changed, int left, int top, int right, int bottom) {
		// An orientation change while in full screen posts message 2 at once; lastOrientation is
		// updated in every case so the change fires only once.
		int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			if (controller.fullScreen && controller.lastOrientation != orientation) {
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2, id, 0), 0);
			}
			controller.lastOrientation = orientation;
		}
		super.a(id, changed, left, top, right, bottom);
	}

	@Override
	public final void b(int id, com.peldeza.standout.b.b window, View view, MotionEvent event) {
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				controller.moveCount++;
				if (controller.moveCount > 3) {
					if (controller.container.isShowing()) {
						controller.container.hide();
					}
					controller.moved = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				controller.moveCount = 0;
				controller.moved = false;
			}
			super.b(id, window, view, event);
		}
	}

	@Override
	public final boolean a(int id, com.peldeza.standout.b.b window, KeyEvent event) {
		// Volume keys are consumed on both press and release, but the volume changes only on
		// release, so one key press steps it once.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				adjustVolume(-1);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				adjustVolume(1);
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				VideoPlayerController controller = windows.get(id);
				if (controller != null) {
					// Back in full screen posts message 2; the event then reaches the superclass
					// through the default branch.
					if (controller.fullScreen) {
						messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2, id, 0), 0);
					}
				}
			}
		default:
			break;
		}
		return super.a(id, window, event);
	}

	@Override
	public final boolean c(int id, com.peldeza.standout.b.b window) {
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			controller.release();
		}
		windows.remove(id);
		if (windows.size() == 0) {
			messageHandler.sendEmptyMessageDelayed(4, 0);
		}
		return super.c(id, window);
	}

	@Override
	public final boolean a(int id, com.peldeza.standout.b.b window) {
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			if (controller.lastPosition > 0)
				controller.container.seekTo(controller.lastPosition);
		}
		return super.a(id, window);
	}

	@Override
	public final boolean b(int id, com.peldeza.standout.b.b window) {
		VideoPlayerController controller = windows.get(id);
		if (controller != null) {
			controller.lastPosition = controller.getCurrentPosition();
			controller.autoPlay = true;
		}
		return super.b(id, window);
	}
}
