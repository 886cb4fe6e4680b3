package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.innoplayer.R;

/**
 * Playback controller shown in a PopupWindow over an anchor view. It hides itself after a timeout
 * and refreshes progress once a second while shown.
 */
public final class MediaController extends FrameLayout {
	/**
	 * Message 1 hides the controller. Message 2 refreshes the progress and time views and
	 * reschedules itself while shown.
	 */
	Handler handler = new ControllerHandler(this);
	PlayerControl player;
	/**
	 * While true, progress refreshes are suppressed so the seek bar does not fight the user's
	 * thumb.
	 */
	boolean dragging;
	boolean shown;
	TextView currentTimeView;
	/*
	 * Root view of the inflated controller layout.
	 */
	private View controllerView;
	/*
	 * PopupWindow that we use to display the controller.
	 */
	private PopupWindow popupWindow;
	/*
	 * Anchor view to which the popup should be attached.
	 */
	private View anchor;
	/*
	 * Used instead of the anchor view when set.
	 */
	public View anchorOverride;
	/*
	 * Next button view, if any
	 */
	private ImageButton nextButton;
	/*
	 * Previous button view, if any
	 */
	private ImageButton previousButton;
	/*
	 * Video name view
	 */
	private TextView fileNameView;
	/*
	 * Shows the seek time while dragging
	 */
	OutlinedTextView seekTimeView;
	private String fileName;
	public int anchorX;
	public int anchorY;
	public View anchorView;
	/*
	 * Listeners for clicking next / previous
	 */
	OnNextListener nextListener;
	OnPreviousListener previousListener;
	/*
	 * Callback when controller is shown
	 */
	private OnShownListener showListener;
	/*
	 * Callback when controller is hidden
	 */
	private OnHiddenListener hideListener;
	/*
	 * The SeekBar widget
	 */
	ProgressBar seekBar;
	/*
	 * Callback for seek progress and play state changes
	 */
	OnSeekChangeListener seekListener;
	/*
	 * Track the animation style for the PopupWindow
	 */
	private int animationStyle;
	/*
	 * TextView to show the total duration of the video
	 */
	TextView totalTimeView;
	public boolean anchored;
	/**
	 * When true, dragging seeks the player live and mutes music. When false, the seek happens only
	 * on release.
	 */
	boolean seekFollowsPlayer = true;
	/**
	 * Last duration read from the player, used to turn seek bar per-mille progress back into
	 * milliseconds.
	 */
	long duration;
	private boolean inlineMode = false;
	/*
	 * Popup placement used by showFor: 0, 1 or 2
	 */
	public int anchorGravity = 0;
	public boolean isAudio = false;
	/**
	 * Nonzero once a position past the duration was seen; that position and later ones at or above
	 * it are shown relative to it.
	 */
	long timeOffset = 0;
	private OnClickListener playPauseListener = new PlayPauseClickListener(this);
	private Context context;
	AudioManager audioManager;
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
	private OnClickListener previousClickListener = new PreviousClickListener(this);
	private OnClickListener nextClickListener = new NextClickListener(this);

	/**
	 * The popup is built here, but content and anchor come only from setAnchorView().
	 */
	public MediaController(Context context) {
		super(context);

		if (inlineMode) {
			return;
		}

		this.context = context;
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.popupWindow = new PopupWindow(this.context);
		// Not focusable, so key focus stays with the window underneath.
		this.popupWindow.setFocusable(false);
		this.popupWindow.setBackgroundDrawable(null);
		this.popupWindow.setOutsideTouchable(true);
		this.animationStyle = android.R.style.Animation;
	}

	/**
	 * Previous, play/pause and next buttons must exist in the layout. Seek bar, time and name views are
	 * optional.
	 */
	private void bindViews(View view) {
		previousButton = (ImageButton) view.findViewById(R.id.mediacontroller_prev);
		previousButton.setOnClickListener(previousClickListener);

		nextButton = (ImageButton) view.findViewById(R.id.mediacontroller_next);
		nextButton.setOnClickListener(nextClickListener);

		view.findViewById(R.id.mediacontroller_play_pause).setOnClickListener(playPauseListener);

		seekBar = (ProgressBar) view.findViewById(R.id.mediacontroller_seekbar);
		if (seekBar != null) {
			// A plain ProgressBar only displays progress; only a SeekBar accepts user seeks.
			if (seekBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) seekBar;
				seeker.setOnSeekBarChangeListener(seekBarListener);
			}
			// Progress is per-mille of the duration, e.g. 500 is halfway.
			seekBar.setMax(1000);
			timeOffset = 0;
		}

		totalTimeView = (TextView) view.findViewById(R.id.mediacontroller_time_total);
		currentTimeView = (TextView) view.findViewById(R.id.mediacontroller_time_current);
		fileNameView = (TextView) view.findViewById(R.id.mediacontroller_file_name);
		// Applies a name set before the views were bound.
		if (fileNameView != null) {
			fileNameView.setText(fileName);
		}
	}

	/**
	 * Needs a player once a view and seek listener exist; reports whether it is playing.
	 */
	private void updatePlayState() {
		if (controllerView != null && seekListener != null) {
			seekListener.onPlayStateChanged(player.isPlaying());
		}
	}

	public final void show() {
		showFor(3000);
	}

	/**
	 * Shows the controller if needed, refreshes progress at once and, for a nonzero timeout,
	 * restarts the hide timer in milliseconds.
	 */
	public final void showFor(int timeout) {
		// The popup can only open once the anchor is attached to a window; otherwise only the
		// refresh and timer run.
		if (!shown && anchor != null && anchor.getWindowToken() != null) {
			if (inlineMode) {
				this.setVisibility(View.VISIBLE);
			} else {
				int[] location = new int[2];
				anchor.getLocationOnScreen(location);
				Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
						+ anchor.getHeight());
				popupWindow.setAnimationStyle(animationStyle);
				// 0 places it under the anchor's bottom-left in screen coordinates, 1 at x 0 and
				// anchor height plus 10, 2 at the screen bottom. Other values open nothing, yet
				// shown is still set.
				switch (anchorGravity) {
				case 0:
					popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
					break;
				case 1:
					popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getHeight() + 10);
					break;
				case 2:
					popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
					break;
				}
			}
			shown = true;
			if (showListener != null) {
				showListener.onShown();
			}
		}

		updatePlayState();

		// Update the progress bar right away, even while dragging.
		handler.sendEmptyMessage(2);

		// A timeout of 0 leaves any pending hide untouched.
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
		}
	}

	/**
	 * Switches to the popup layout and gravity 1; call it before setAnchorView(), which picks the
	 * layout from anchored.
	 */
	public final void setAnchor(int x, int y, View textView) {
		this.anchorX = x;
		this.anchorY = y;
		this.anchorView = textView;
		this.anchored = true;
		this.anchorGravity = 1;
	}

	public final void seekTo(long seekMillis) {
		player.seekTo(seekMillis);
	}

	/**
	 * anchorOverride, when set, replaces the given view.
	 */
	public final void setAnchorView(View view) {
		anchor = view;
		if (anchorOverride != null) {
			anchor = anchorOverride;
		}

		if (!inlineMode) {
			// Inflation attaches to this view, so old children are cleared to keep repeated calls
			// from stacking layouts.
			removeAllViews();
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View frameView = inflate.inflate(anchored ? R.layout.mediacontroller_pop : R.layout.mediacontroller, this);
			controllerView = frameView;

			popupWindow.setContentView(frameView);
			popupWindow.setWidth(LayoutParams.FILL_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}

		bindViews(controllerView);
	}

	public final void setPlayer(PlayerControl player) {
		this.player = player;
		updatePlayState();
	}

	public final void setOnHiddenListener(OnHiddenListener listener) {
		this.hideListener = listener;
	}

	public final void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.seekListener = listener;
	}

	public final void setOnNextListener(OnNextListener listener) {
		this.nextListener = listener;
	}

	public final void setOnPreviousListener(OnPreviousListener listener) {
		this.previousListener = listener;
	}

	public final void setOnShownListener(OnShownListener listener) {
		this.showListener = listener;
	}

	public final void setFileName(String name) {
		this.fileName = name;
		if (fileNameView != null) {
			fileNameView.setText(fileName);
		}
	}

	public final boolean isShowing() {
		return shown;
	}

	/**
	 * Does nothing without an anchor or when not shown.
	 */
	public final void hide() {
		if (anchor == null) {
			return;
		}

		if (shown) {
			// Stopping message 2 ends the refresh loop. An IllegalArgumentException from dismiss
			// is ignored.
			try {
				handler.removeMessages(2);
				if (inlineMode) {
					this.setVisibility(View.GONE);
				} else {
					popupWindow.dismiss();
				}
			} catch (IllegalArgumentException ex) {
			}
			// State is cleared and the listener called even if dismiss threw.
			shown = false;
			if (hideListener != null) {
				hideListener.onHidden();
			}
		}
	}

	public final void togglePlayPause() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePlayState();
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the first key-down of a held key toggles, so neither the key-up nor auto-repeat can
		// flip play state back.
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			togglePlayPause();
			showFor(3000);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop only pauses and is always consumed.
			if (player.isPlaying()) {
				player.pause();
				updatePlayState();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			// Back and Menu are consumed here and do not reach the activity.
			hide();
			return true;
		} else {
			// Any other key restarts the hide timer and is passed on.
			showFor(3000);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onFinishInflate() {
		if (controllerView != null) {
			bindViews(controllerView);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every touch restarts the 3 s timer and is consumed.
		showFor(3000);
		return true;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent ev) {
		// Trackball motion restarts the timer but is not consumed.
		showFor(3000);
		return false;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
}
