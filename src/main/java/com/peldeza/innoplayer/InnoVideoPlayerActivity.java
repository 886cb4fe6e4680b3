/*
 * Runs the full-screen player screen for one video or audio file at a time. A path is opened by
 * posting message 2 (path, codec mode, start flag) on mainHandler, and openVideo does the opening.
 * openVideo picks a software or hardware player view, rebuilds and wires the controls when needed,
 * then hands the path to VideoPlayerController. onVideoPrepared then applies the saved resume
 * position, the track lists and the quality settings. State shared across calls includes
 * mainHandler's numbered messages, the saved "path position" preference written in onPause and
 * read in openVideo, and track lists that the dialog adapters hold by reference.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peldeza.innoplayer.widget.HardwarePlayerView;
import com.peldeza.innoplayer.widget.SoftwarePlayerView;
import com.peldeza.innoplayer.widget.SpinnerDropBox;
import com.peldeza.innoplayer.widget.CheckListAdapter;
import com.peldeza.innoplayer.widget.TrackItem;
import com.peldeza.innoplayer.widget.MediaController;
import com.peldeza.innoplayer.widget.VerticalSeekBar;
import com.peldeza.standout.StandOutWindow;

import java.util.ArrayList;
import java.util.Arrays;

public class InnoVideoPlayerActivity extends Activity {

    private static final String VIT_TAG = "VideoPlayerActivity";

    /**
     * Dialog ids: the Activity builds each managed dialog once in onCreateDialog, and
     * onPrepareDialog refreshes its checks and settings every time it is shown.
     */
    static final int DIALOG_SUBTITLES = 0;
    static final int DIALOG_AUDIOS = 1;
    static final int DIALOG_SETTINGS = 2;

    boolean rememberPosition;
    boolean showSubtitle;
    boolean showSeekbar;
    /**
     * Index 0..2 into qualityTitles; applyVideoQuality maps it to quality levels -16, 0 and 16.
     */
    int videoQuality;
    /**
     * Index into encodingValues; 0 makes applySubtitleTrack pass a null charset instead of the
     * array entry.
     */
    int textEncoding;
    /**
     * Level handed to PlayerUtils.setTextSizeLevel when the subtitle view is built, and
     * preselected in the settings spinner.
     */
    int textSize;

    MediaNavigator playlistManager;

    TextView overlayInfo;

    VideoPlayerController playerController = new VideoPlayerController();

    private RotateAnimation busyAnimation;
    RotateAnimation waveAnimation;

    CheckBox deinterlaceCheck;
    CheckBox shuffleCheck;
    CheckBox codecAutoCheck;
    CheckBox playLastPosCheck;
    CheckBox showSubtitleCheck;
    CheckBox showSeekbarCheck;

    SpinnerDropBox videoQualitySpinner;
    SpinnerDropBox textEncodingSpinner;
    SpinnerDropBox textSizeSpinner;

    /**
     * Set by onPrepareDialog only when that call paused a playing video to show a dialog.
     */
    boolean pausedForDialog;
    /**
     * Set when onPause paused a playing video; onResume then posts message 6 after 100 ms.
     */
    private boolean resumeOnReturn;

    // true while the saved position still has to be applied once playback is prepared
    boolean seekPending = false;
    /**
     * Position in ms that onVideoPrepared seeks to while seekPending holds.
     */
    long lastPosition;

    /**
     * Recomputed in onCreate and on every configuration change.
     */
    private int popupHeight;

    VerticalSeekBar seekBar;

    public String mediaUrl;

    VerticalSeekBar volumeBar;

    long seekSpeed = 0L;

    /**
     * Created in onCreate before any check can end it early, so onResume and onPause always find
     * it; it is acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;

    boolean adDisabled = false;

    /**
     * onTouchEvent re-posts its message 0 500 ms after each finger lift, dropping any pending one
     * first.
     */
    private Handler panelHideHandler = new PanelHideHandler(this);

    /**
     * Filled by onVideoPrepared with one TrackItem per subtitle name and shared by reference with
     * subtitleAdapter.
     */
    ArrayList subtitleTracks;
    private ArrayList audioTracks;

    private CheckListAdapter subtitleAdapter;
    private CheckListAdapter audioAdapter;

    /**
     * Message codes used here: 0 is cancelled on pause, stop and media change and sent at once on
     * resume; 1 comes from scheduleHideSystemUi; 2 carries a path to open; 4 is posted when an
     * overlay's time runs out; 5 comes from scheduleBusyCheck; 6 is posted after resume.
     */
    Handler mainHandler = new PlayerMessageHandler(this);

    private String[] qualityTitles;
    private String[] encodingValues;

    String fileName;

    View volumeBrightnessPanel;
    ImageView operationBg;
    ImageView operationPercent;

    AudioManager audioManager;
    /**
     * Largest STREAM_MUSIC index, read when the view tree is built; setVolume clamps to it and
     * volumeBar uses it as its max.
     */
    int maxVolume;

    /**
     * Gesture state; -1 means no gesture, and ACTION_UP resets it.
     */
    private int touchMode = -1;
    private float touchStartValue = -1.0F;

    /**
     * 0, 1 or 2, shown by applyScaleMode as original, best fit and fill; it starts at 1 and goes
     * back to 1 on a configuration change while video plays.
     */
    int scaleMode = 1;

    private GestureDetector gestureDetector;

    ImageButton screenScaleButton;
    ImageButton subtitleButton;
    ImageButton audioButton;
    ImageButton lockButton;
    ImageButton codecButton;
    ImageButton settingButton;

    View functionBar;

    TextView subtitleText;

    ImageView playerButton;

    boolean shuffleEnabled;
    boolean locked;
    boolean deinterlace;
    boolean useHardwareView;

    /** offset subtracted from stream positions that start past the duration */
    long startOffset = 0L;

    /** playback progress in per mille of the duration */
    long progressPercent = 0L;

    /** position at which the busy indicator was shown, -1 when hidden */
    long busyPosition = 0L;

    AdView adView = null;
    AdRequest adRequest = null;

    /** true while the ad view is to be rebuilt */
    boolean needsRefresh = true;

    /**
     * Its message 0 is posted by scheduleAdLoad and cancelled in onPause.
     */
    private Handler adHandler = new AdLoadHandler(this);

    // The static helpers below are called from the handler and listener classes.

    static void cycleScaleMode(InnoVideoPlayerActivity activity) {
        PlayerUtils.applySystemUiVisibility(activity.getWindow().getDecorView());
        // Cycles 0 to 1 to 2 and back to 0; value 3, which applyScaleMode also accepts, is never
        // reached from here.
        if (activity.scaleMode == 2) {
            activity.scaleMode = 0;
        } else {
            activity.scaleMode++;
        }
        // The controller gets the new mode before applyScaleMode swaps the icon and shows the 1000
        // ms overlay.
        activity.playerController.setDisplayMode(activity.scaleMode);
        activity.applyScaleMode(true);
    }

    static void applyLockState(InnoVideoPlayerActivity activity) {
        activity.updateLockState(true);
    }

    static void applyDeinterlaceState(InnoVideoPlayerActivity activity) {
        activity.updateDeinterlaceState(true);
    }

    /**
     * Only reports the current shuffle flag for 2000 ms; it does not toggle it.
     */
    static void showShuffleState(InnoVideoPlayerActivity activity) {
        activity.showOverlay(activity.shuffleEnabled ? R.string.shuffle_enabled : R.string.shuffle_disabled, 2000);
    }

    static void notifyVideoQuality(InnoVideoPlayerActivity activity) {
        activity.applyVideoQuality(true);
    }

    /**
     * Also cancels a pending message 0, so nothing queued by resumePlayback runs after the pause.
     */
    private void pausePlayback() {
        playerController.pause();
        mainHandler.removeMessages(0);
    }

    /**
     * A negative vol means resync: the current stream volume is read and applied with flag 0, so
     * no system volume panel appears. Any other value is clamped to 0..maxVolume and applied with
     * the panel shown. Example: maxVolume 15 and vol 20 sets 15.
     */
    private void setVolume(int vol) {
        int flag = AudioManager.FLAG_SHOW_UI;
        if (vol < 0) {
            flag = 0;
            vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (vol < 0) {
            vol = 0;
        }

        if (vol > maxVolume) {
            vol = maxVolume;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, flag);
        volumeBar.setProgress(vol);
    }

    /**
     * The second argument is the display time in ms. The pending message 4 is dropped and a new
     * one is posted after that time, so each new overlay restarts the timer.
     */
    final void showOverlay(int resId, int visible) {
        overlayInfo.setVisibility(View.VISIBLE);
        overlayInfo.setText(resId);
        mainHandler.removeMessages(4);
        mainHandler.sendEmptyMessageDelayed(4, visible);
    }

    /**
     * Positions of 5000 ms or less are stored but do not set seekPending, so playback starts at
     * the beginning. For example, 4000 is ignored and 42000 leads to a seek in onVideoPrepared.
     */
    private void setResumePosition(long position) {
        if (playerController == null) {
            return;
        }

        lastPosition = position;
        if (lastPosition > 5 * 1000) {
            seekPending = true;
        }
    }

    /**
     * Null-safe; visibility is changed only when needed, and the view is always re-enabled.
     */
    private static void showView(View view) {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            view.setEnabled(true);
        }
    }

    /**
     * At most one message 1 is pending; each call restarts its delay.
     */
    static void scheduleHideSystemUi(InnoVideoPlayerActivity activity, int delay) {
        activity.mainHandler.removeMessages(1);
        activity.mainHandler.sendEmptyMessageDelayed(1, delay);
    }

    /**
     * Runs once the media is prepared, given the picture size. For audio, the background and the
     * rotating wave are removed only if the file has a picture (nonzero width times height). For
     * video the background is cleared directly. Track lists, quality, deinterlace and hideBusy are
     * handled only when the software view is in use; with the surface view, the busy indicator is
     * left for updateProgress to hide.
     */
    static void onVideoPrepared(InnoVideoPlayerActivity activity, int width, int height) {
        if (activity.playerController.container.isAudio) {
            if (width * height != 0) {
                activity.playerController.videoView.setBackgroundColor(Color.TRANSPARENT);
                if (activity.playerController.waveView != null) {
                    activity.playerController.waveView.clearAnimation();
                    activity.playerController.videoFrame.removeView(activity.playerController.waveView);
                }
            }
        } else {
            activity.playerController.videoView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The flag is cleared before seeking, so the saved position is applied once per open.
        if (activity.seekPending) {
            activity.seekPending = false;
            activity.playerController.container.seekTo(activity.lastPosition);
            activity.showOverlay(R.string.info_play_last, 2000);
        }
        // With the surface view, both track buttons are disabled, and also hidden on narrow
        // displays.
        if (activity.playerController.isUsingSurfaceView()) {
            activity.hideView(activity.subtitleButton);
            activity.hideView(activity.audioButton);
        } else {
            if (activity.playerController.isSubtitleTrackAvailable()) {
                showView(activity.subtitleButton);
                activity.subtitleText.setText("Acme Studio");
                if (activity.showSubtitle) {
                    activity.subtitleText.setVisibility(View.VISIBLE);
                }
                // The subtitle charset from textEncoding is applied before the name list is
                // rebuilt.
                activity.applySubtitleTrack();
                // The list is cleared in place rather than replaced, so it stays the same object
                // that was handed to the subtitle CheckListAdapter.
                if (activity.subtitleTracks == null) {
                    activity.subtitleTracks = new ArrayList<>();
                } else {
                    activity.subtitleTracks.clear();
                }
                String[] subtitleArray = activity.playerController.getSubtitleNames();
                // One entry per name in controller order, so list position i is subtitle index i;
                // onPrepareDialog relies on this to check the current track.
                for (int cnt = 0; cnt < subtitleArray.length; cnt++) {
                    activity.subtitleTracks.add(new TrackItem(subtitleArray[cnt]));
                }
            } else {
                activity.hideView(activity.subtitleButton);
                activity.subtitleText.setVisibility(View.GONE);
            }
            if (activity.playerController.isAudioTrackAvailable()) {
                showView(activity.audioButton);
                activity.loadAudioTracks();
            }
            // false applies both settings without showing an overlay.
            activity.applyVideoQuality(false);
            activity.updateDeinterlaceState(false);
            activity.hideBusy();
        }
    }

    static void showBusyAt(InnoVideoPlayerActivity activity, long position) {
        activity.showBusy(position);
    }

    /**
     * Unlike showOverlay, the pending message 4 is removed but not re-posted, so the text stays
     * until something else posts message 4.
     */
    static void showInfoText(InnoVideoPlayerActivity activity, String text) {
        activity.overlayInfo.setVisibility(View.VISIBLE);
        activity.overlayInfo.setText(text);
        activity.mainHandler.removeMessages(4);
    }

    /**
     * Opens the given path; codecMode 1 forces the software view, 2 the hardware view.
     */
    static void openVideo(InnoVideoPlayerActivity activity, String path, boolean startNow, int codecMode) {
        if (activity.playerController == null) {
            Log.v(VIT_TAG, "mInnoVideoViewFactory == null? ");
        } else {
            // Any pending message 0 is cancelled before switching media.
            activity.mainHandler.removeMessages(0);
            // The saved value has the form "path position", as onPause writes it; resume applies
            // only when its path equals the one being opened.
            if (activity.rememberPosition) {
                String saved = PlayerUtils.getLastPlayPosition(activity);
                if (saved != null) {
                    // split at the last space only, as the path may hold spaces
                    String[] parts = saved.split(" (?=[^ ]*$)");
                    // Example: "/sd/my clip.mp4 42000" splits into "/sd/my clip.mp4" and "42000";
                    // if that path matches, playback resumes at 42000 ms.
                    if (parts.length > 1 && parts[0].equals(path)) {
                        activity.setResumePosition(Long.valueOf(parts[1]).longValue());
                    }
                }
            }
            // isAudio marks an audio file. It forces a rebuild and shows the rotating wave view in
            // place of a picture.
            activity.playerController.container.isAudio = PlayerUtils.isAudioFile(path);
            // Codec mode 0 keeps PlayerUtils' per-path choice; 1 and 2 override it.
            boolean hardware = PlayerUtils.useMediaPlayer(path);
            switch (codecMode) {
                case 1:
                    hardware = false;
                    break;
                case 2:
                    hardware = true;
                    break;
                default:
                    break;
            }
            // A wave view left from the previous file is stopped and detached before deciding
            // whether to rebuild.
            if (activity.playerController.waveView != null) {
                activity.playerController.waveView.clearAnimation();
                activity.playerController.videoFrame.removeView(activity.playerController.waveView);
            }
            // Rebuilds when the wanted view type differs from the current one, when no view exists
            // yet, or for any audio file. Otherwise the existing view and controls are reused and
            // only the path changes below.
            if (hardware != activity.playerController.isUsingSurfaceView() || activity.playerController.videoView == null
                    || activity.playerController.container.isAudio) {
                activity.playerController.releaseVideoView();
                activity.playerController.clearTracks();
                // The hardware view needs both the hardware choice and the useHardwareView
                // preference; every other case creates the software view.
                if (hardware && activity.useHardwareView) {
                    activity.playerController.videoView = new HardwarePlayerView(activity);
                } else {
                    activity.playerController.videoView = new SoftwarePlayerView(activity);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                activity.playerController.videoView.setLayoutParams(params);
                // The frame is emptied before the new view goes in; the wave is added after it and
                // brought to front so it draws above the player view.
                activity.playerController.videoFrame.removeAllViews();
                activity.playerController.videoFrame.addView(activity.playerController.videoView);
                if (activity.playerController.container.isAudio) {
                    activity.playerController.waveView.startAnimation(activity.waveAnimation);
                    activity.playerController.videoFrame.addView(activity.playerController.waveView);
                    activity.playerController.waveView.bringToFront();
                }
                activity.playerController.attachView(activity.playerController.container,
                        activity.playerController.videoView, 0, 0);
                activity.playerController.videoView.requestFocus();
                activity.playerController.container.anchorView = activity.findViewById(R.id.video_main);
                // The panel, audio manager and max volume are looked up only here, so onKeyDown
                // falls back to default key handling until the first build.
                activity.volumeBrightnessPanel = activity.findViewById(R.id.operation_volume_brightness);
                activity.operationBg = (ImageView) activity.findViewById(R.id.operation_bg);
                activity.operationPercent = (ImageView) activity.findViewById(R.id.operation_percent);
                activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                activity.maxVolume = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                activity.playerController.loadingView = activity.findViewById(R.id.busy_spinner);
                activity.playerController.loadingView.setVisibility(View.INVISIBLE);
                activity.playerButton = (ImageView) activity.findViewById(R.id.player_btn);
                activity.playerButton.setVisibility(View.INVISIBLE);
                activity.playerButton.setOnClickListener(new PlayerButtonClickListener(activity));
                activity.subtitleText = (TextView) activity.findViewById(R.id.player_subtitle);
                activity.subtitleText.getPaint().setFakeBoldText(true);
                activity.subtitleText.setVisibility(View.GONE);
                PlayerUtils.setTextSizeLevel(activity.subtitleText, activity.textSize);
                activity.overlayInfo = (TextView) activity.findViewById(R.id.player_overlay_info);
                activity.functionBar = activity.findViewById(R.id.videoview_functionbar);
                // Controls start hidden or disabled; onVideoPrepared enables the track buttons
                // that apply.
                activity.functionBar.setVisibility(View.GONE);
                activity.screenScaleButton = (ImageButton) activity.findViewById(R.id.func_screenscale);
                activity.screenScaleButton.setOnClickListener(new ScreenScaleClickListener(activity));
                activity.subtitleButton = (ImageButton) activity.findViewById(R.id.func_subtitle);
                activity.subtitleButton.setOnClickListener(new SubtitleClickListener(activity));
                activity.hideView(activity.subtitleButton);
                activity.audioButton = (ImageButton) activity.findViewById(R.id.func_audio);
                activity.audioButton.setOnClickListener(new AudioClickListener(activity));
                activity.hideView(activity.audioButton);
                // Shuffle and lock are reloaded from preferences on each rebuild;
                // updateLockState(false) applies the orientation without an overlay.
                activity.shuffleEnabled = PlayerUtils.isShuffle(activity);
                activity.locked = PlayerUtils.isLocked(activity);
                activity.lockButton = (ImageButton) activity.findViewById(R.id.func_lock);
                activity.updateLockState(false);
                activity.lockButton.setOnClickListener(new LockClickListener(activity));
                activity.codecButton = (ImageButton) activity.findViewById(R.id.func_codec);
                activity.codecButton.setOnClickListener(new CodecClickListener(activity));
                activity.codecButton.setImageResource(activity.playerController.isUsingSurfaceView()
                        ? R.drawable.player_hard_img : R.drawable.player_soft_img);
                activity.settingButton = (ImageButton) activity.findViewById(R.id.func_setting);
                activity.settingButton.setOnClickListener(new SettingClickListener(activity));
                activity.settingButton.setImageResource(activity.playerController.isUsingSurfaceView()
                        ? R.drawable.func_setting_a : R.drawable.func_setting_v);
                activity.seekBar = (VerticalSeekBar) activity.findViewById(R.id.seekbar_seek);
                activity.volumeBar = (VerticalSeekBar) activity.findViewById(R.id.seekbar_volume);
                // Both vertical bars take the popup width from PlayerUtils as their height.
                int seekBarHeight = PlayerUtils.getPopupWidth(activity);
                if (activity.volumeBar != null) {
                    activity.volumeBar.setVisibility(View.INVISIBLE);
                    PlayerUtils.setViewHeight(activity.volumeBar, seekBarHeight);
                    activity.volumeBar.setMax(activity.maxVolume);
                    // -1 syncs the bar to the current stream volume without showing the system
                    // panel.
                    activity.setVolume(-1);
                    activity.volumeBar.setOnSeekListener(new VolumeBarListener(activity));
                }
                if (activity.seekBar != null) {
                    activity.seekBar.setVisibility(View.INVISIBLE);
                    PlayerUtils.setViewHeight(activity.seekBar, seekBarHeight);
                    // Range 0..32 with the thumb at the midpoint 16.
                    activity.seekBar.setMax(32);
                    activity.seekBar.setProgress(16);
                    activity.seekBar.setOnSeekListener(new SeekControlListener(activity));
                }
                // The system UI visibility listener is an API 11 (Honeycomb) method, hence the
                // version check.
                if (PlayerUtils.isHoneycombOrLater()) {
                    activity.getWindow().getDecorView()
                            .setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(activity));
                }
            }
            // The busy indicator is shown at position 0 on every open, with or without a rebuild.
            activity.showBusy(0L);
            activity.mediaUrl = path;
            activity.fileName = PlayerUtils.removeExtension(PlayerUtils.toFile(activity.mediaUrl).getName());
            // Offset and progress are reset for each file, so updateProgress can capture a fresh
            // offset.
            activity.startOffset = 0L;
            activity.progressPercent = 0L;
            // The playlist is pointed at the directory that holds the file.
            activity.playlistManager.setDirectory(PlayerUtils.toFile(activity.mediaUrl).getParent());
            activity.playerController.setVideoPath(activity.mediaUrl);
            activity.playerController.container.setFileName(activity.fileName);
            // With startNow, message 5 is posted at once; otherwise no busy check is posted here.
            if (startNow) {
                activity.scheduleBusyCheck(0);
            }
        }
    }

    /**
     * Locked pins the orientation that PlayerUtils.getRotationMapping returns; unlocked hands
     * orientation back to the sensor. The overlay appears only for a user action.
     */
    private void updateLockState(boolean usertrigger) {
        if (locked) {
            lockButton.setImageResource(R.drawable.func_lock);
            setRequestedOrientation(PlayerUtils.getRotationMapping(this));
        } else {
            lockButton.setImageResource(R.drawable.func_unlock);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        if (usertrigger) {
            showOverlay(locked ? R.string.locked : R.string.unlocked, 2000);
        }
    }

    /**
     * Returns the playback position in ms, shifted by startOffset, and updates progressPercent.
     * Example: duration 60000 and the stream first reports 90000, so startOffset becomes 90000 and
     * that report returns 0; a later report of 120000 returns 30000 and sets progressPercent to 1000 * 30000 / 60000 = 500.
     * The offset is captured only once per file; openVideo resets it.
     */
    static long updateProgress(InnoVideoPlayerActivity activity) {
        long position = 0L;
        if (activity.playerController != null) {
            position = activity.playerController.getCurrentPosition();
            long duration = activity.playerController.getDuration();
            // The offset is taken only from the first report past the duration while no offset is
            // set yet.
            if (position > duration && activity.startOffset == 0L) {
                activity.startOffset = position;
            }
            // Positions below the offset are returned unshifted.
            if (activity.startOffset > 0L && position >= activity.startOffset) {
                position -= activity.startOffset;
            }
            // With a duration of 0 or less, progressPercent keeps its old value and the busy
            // indicator stays.
            if (duration > 0L) {
                activity.progressPercent = 1000L * position / duration;
                // busyPosition of -1 means the indicator is already hidden, so hideBusy is not
                // repeated on every update.
                if (activity.busyPosition != -1L) {
                    activity.hideBusy();
                }
            }
        }
        return position;
    }

    final void applySubtitleTrack() {
        // textEncoding must be within encodingValues' bounds even when it is 0, since the lookup
        // happens first.
        String cs = encodingValues[textEncoding];
        if (textEncoding == 0)
            cs = null;
        playerController.addSubtitle(cs);
    }

    /**
     * At most one message 5 is pending; each call restarts its delay.
     */
    void scheduleBusyCheck(int delay) {
        mainHandler.removeMessages(5);
        mainHandler.sendEmptyMessageDelayed(5, delay);
    }

    /**
     * Does nothing until openVideo has looked up the loading view. The stored position leaves
     * busyPosition away from -1, which is what updateProgress checks.
     */
    private void showBusy(long position) {
        if (playerController == null || playerController.loadingView == null) {
            return;
        }
        this.busyPosition = position;
        playerController.loadingView.setVisibility(View.VISIBLE);
        playerController.loadingView.startAnimation(busyAnimation);
    }

    private void hideView(View view) {
        // On displays 480 px wide or narrower the view is removed from layout; wider displays keep
        // it visible but disabled.
        if (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() <= 480) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
        view.setEnabled(false);
    }

    static void changeVolume(InnoVideoPlayerActivity activity, int vol) {
        activity.setVolume(vol);
    }

    private void updateDeinterlaceState(boolean usertrigger) {
        // The deinterlace flag goes straight to the controller; the overlay appears only for a
        // user action.
        if (deinterlace) {
            playerController.setDeinterlace(true);
        } else {
            playerController.setDeinterlace(false);
        }
        if (usertrigger) {
            showOverlay(deinterlace ? R.string.deinterlace : R.string.undeinterlace, 2000);
        }
    }

    final void loadAudioTracks() {
        // The list is cleared in place rather than replaced, so it stays the same object that was
        // handed to the audio CheckListAdapter.
        if (audioTracks == null) {
            audioTracks = new ArrayList<>();
        } else {
            audioTracks.clear();
        }

        // One entry per name in controller order, so list position i is audio track i, which
        // onPrepareDialog relies on.
        String[] audioArray = playerController.getAudioTrackNames();
        for (int cnt = 0; cnt < audioArray.length; ++cnt) {
            audioTracks.add(new TrackItem(audioArray[cnt]));
        }
    }

    /**
     * Replaces any pending message 0 on adHandler.
     */
    private void scheduleAdLoad(int delay) {
        adHandler.removeMessages(0);
        adHandler.sendEmptyMessageDelayed(0, delay);
    }

    static void applyResumePosition(InnoVideoPlayerActivity activity, long position) {
        activity.setResumePosition(position);
    }

    /**
     * Apply the current preference settings to the display
     */
    private void applyVideoQuality(boolean notify) {
        // Values outside 0..2 leave the quality level unchanged.
        switch (videoQuality) {
            case 0:
                playerController.setQualityLevel(-16);
                break;
            case 1:
                playerController.setQualityLevel(0);
                break;
            case 2:
                playerController.setQualityLevel(16);
                break;
            default:
                break;
        }
        // With notify, the title for videoQuality shows for 2000 ms, timed by message 4 as in
        // showOverlay.
        if (notify) {
            String mesge = qualityTitles[videoQuality];
            overlayInfo.setVisibility(View.VISIBLE);
            overlayInfo.setText(mesge);
            mainHandler.removeMessages(4);
            mainHandler.sendEmptyMessageDelayed(4, 2000L);
        }
    }

    /**
     * All three dialogs use this custom theme with no title bar.
     */
    private Dialog createStyledDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    final void applyScaleMode(boolean visible) {
        // The icon is always updated; visible only controls the 1000 ms overlay. Mode 1 and
        // unknown values keep the default scale icon.
        int resId = R.drawable.func_screen_scale;
        switch (scaleMode) {
            case 0:
                resId = R.drawable.func_screen_original;
                if (visible)
                    this.showOverlay(R.string.surface_original, 1000);
                break;
            case 1:
                if (visible)
                    this.showOverlay(R.string.surface_best_fit, 1000);
                break;
            case 2:
            case 3:
                resId = R.drawable.func_sreen_zoom;
                if (visible)
                    this.showOverlay(R.string.surface_fill, 1000);
                break;
            default:
                break;
        }
        if (screenScaleButton != null)
            screenScaleButton.setImageResource(resId);
    }

    final void hideBusy() {
        // busyPosition is reset before the view check, so updateProgress stops calling this even
        // when the view was never shown.
        this.busyPosition = -1L;
        if (playerController != null && playerController.loadingView != null
                && playerController.loadingView.getVisibility() == View.VISIBLE) {
            playerController.loadingView.clearAnimation();
            playerController.loadingView.setVisibility(View.INVISIBLE);
        }
    }

    static void hideOverlay(InnoVideoPlayerActivity activity) {
        // The fade-out runs only if the overlay is visible; it is set INVISIBLE either way.
        if (activity.overlayInfo.getVisibility() == View.VISIBLE) {
            activity.overlayInfo.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
        }
        activity.overlayInfo.setVisibility(View.INVISIBLE);
    }

    static void resumePlayback(InnoVideoPlayerActivity activity) {
        // Starts playback, then replaces any pending message 0 with one sent at once.
        activity.playerController.start();
        activity.mainHandler.removeMessages(0);
        activity.mainHandler.sendEmptyMessage(0);
    }

    static void scheduleBusyCheckSoon(InnoVideoPlayerActivity activity) {
        activity.scheduleBusyCheck(200);
    }

    static void requestHideOverlay(InnoVideoPlayerActivity activity) {
        // Posts message 4 with no delay and without removing a pending one.
        activity.mainHandler.sendEmptyMessageDelayed(4, 0L);
    }

    static void clearRefreshFlag(InnoVideoPlayerActivity activity) {
        activity.needsRefresh = false;
    }

    static void playNextOrFinish(InnoVideoPlayerActivity activity) {
        // Finishes unless shuffle is on, a playlist exists and playNext accepts the current url.
        if (!activity.shuffleEnabled || activity.playlistManager == null
                || !activity.playlistManager.playNext(activity.mediaUrl, true)) {
            activity.finish();
        }
    }

    static void scheduleAdLoadNow(InnoVideoPlayerActivity activity) {
        activity.scheduleAdLoad(0);
    }

    static void stopPlayback(InnoVideoPlayerActivity activity) {
        // Stops playback and cancels message 0, as pausePlayback does.
        activity.playerController.stopPlayback();
        activity.mainHandler.removeMessages(0);
    }

    /**
     * Posts a request to open path after delay milliseconds.
     */
    public final void openVideoDelayed(int codecMode, int delay, boolean startNow, String path) {
        if (path != null) {
            // Only the latest request survives. The message carries codecMode in arg1, startNow as
            // 1 or 0 in arg2, and the path as obj.
            mainHandler.removeMessages(2);
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(2, codecMode, startNow ? 1 : 0, path), delay);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For video, a configuration change resets scaling to best fit (1) without an overlay and
        // hides the controller; audio keeps its mode. In every case the ad view is flagged for
        // rebuild and reloaded 500 ms later.
        popupHeight = PlayerUtils.getPopupHeight(this);
        if (playerController != null && !playerController.container.isAudio) {
            scaleMode = 1;
            playerController.setDisplayMode(scaleMode);
            applyScaleMode(false);
            playerController.container.hide();
        }

        needsRefresh = true;
        scheduleAdLoad(500);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before the init check, so onResume and onPause have a lock even when onCreate
        // stops early or finishes the activity.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "InnoVideoPlayerActivity");
        PlayerUtils.isEnabled();
        // If this returns false, onCreate ends with no layout set and mediaUrl unresolved.
        if (VitamioInitHelper.ensureVitamioInitialized(this)) {
            popupHeight = PlayerUtils.getPopupHeight(this);
            // Any StandOutWindow popups of VideoPlayerPopup are closed when the full-screen player
            // starts.
            StandOutWindow.closeAll(this, VideoPlayerPopup.class);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            qualityTitles = getResources().getStringArray(R.array.video_quality_titles);
            encodingValues = getResources().getStringArray(R.array.encoding_values);
            Intent intent = getIntent();
            mediaUrl = playerController.resolveIntentPath(intent, this);
            // An intent that resolves to no path shows a toast and finishes the activity.
            if (mediaUrl == null) {
                Toast.makeText(this, "Invalid URL! ", Toast.LENGTH_LONG).show();
                finish();
            } else {
                // The intent extra "disablePlayerAD" defaults to false.
                adDisabled = intent.getBooleanExtra("disablePlayerAD", false);
                useHardwareView = PlayerUtils.isAutoCodec(this);
                deinterlace = PlayerUtils.isDeInterlace(this);
                videoQuality = PlayerUtils.getVideoQuality(this);
                textSize = PlayerUtils.getTextSize(this);
                textEncoding = PlayerUtils.getTextEncoding(this);
                rememberPosition = PlayerUtils.isPlayLastPosition(this);
                showSubtitle = PlayerUtils.isShowSubtitle(this);
                showSeekbar = PlayerUtils.isShowSeekBar(this);
                setContentView(R.layout.videoview);
                playerController.videoFrame = (FrameLayout) findViewById(R.id.video_frame);
                // 3600 degrees in 7500 ms is ten turns at 480 degrees per second about the view's
                // center, repeating forever; the wave below turns the same ten turns in 30000 ms,
                // 120 degrees per second.
                busyAnimation = new RotateAnimation(0.0F, 3600.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                busyAnimation.setDuration(7500L);
                busyAnimation.setRepeatCount(Animation.INFINITE);
                busyAnimation.setInterpolator(new LinearInterpolator());
                waveAnimation = new RotateAnimation(0.0F, 3600.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                waveAnimation.setDuration(30000L);
                waveAnimation.setRepeatCount(Animation.INFINITE);
                waveAnimation.setInterpolator(new LinearInterpolator());
                playerController.waveView = new ImageView(this);
                playerController.waveView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                playerController.waveView.setImageResource(R.drawable.wave_02);
                // The controller container and its listeners exist before the first open, since
                // openVideo reads container.isAudio and sets its anchor.
                playerController.container = new MediaController(this);
                playerController.container.setOnShownListener(new ControlsShowHandler(this));
                playerController.container.setOnSeekChangeListener(new PlayStateHandler(this));
                playerController.container.setOnPreviousListener(new PreviousHandler(this));
                playerController.container.setOnNextListener(new NextHandler(this));
                playerController.container.setOnHiddenListener(new ControlsHideHandler(this));
                gestureDetector = new GestureDetector(this, new GestureHandler(this));
                playlistManager = new MediaNavigator(this);
                playlistManager.listener = new ActivityPathListener(this);
                // The first open is queued as message 2 with codec mode 0 and startNow false, not
                // run inline.
                openVideoDelayed(0, 0, false, mediaUrl);
                playerController.setPlayerCallback(new ActivityPlayerCallback(this));
                int status = com.google.android.gms.common.h.a(this);
                if (status != 0 && com.google.android.gms.common.h.b(status)) {
                    Dialog dialog = com.google.android.gms.common.h.a(status, this);
                    dialog.setOnDismissListener(new EmptyDismissListener(this));
                    dialog.setOnCancelListener(new EmptyCancelListener(this));
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Each adapter is built once over subtitleTracks or audioTracks. Those lists are cleared
        // and refilled in place, so later track changes show after notifyDataSetChanged.
        if (id == DIALOG_SUBTITLES) {
            dialog = createStyledDialog();
            dialog.setContentView(R.layout.tab_tracklist);

            final TextView tv = (TextView) dialog.findViewById(R.id.text_dlglist_title);
            tv.setText(R.string.track_subtitle_title);

            ListView lv = (ListView) dialog.findViewById(R.id.track_list);
            if (subtitleAdapter == null) {
                subtitleAdapter = new CheckListAdapter(this, subtitleTracks);
                lv.setAdapter(subtitleAdapter);
            } else {
                subtitleAdapter.notifyDataSetChanged();
            }

            lv.setOnItemClickListener(new SubtitleTrackClickListener(this, dialog));
        } else if (id == DIALOG_AUDIOS) {
            dialog = createStyledDialog();
            dialog.setContentView(R.layout.tab_tracklist);

            final TextView tv = (TextView) dialog.findViewById(R.id.text_dlglist_title);
            tv.setText(R.string.track_audio_title);

            ListView lv = (ListView) dialog.findViewById(R.id.track_list);
            if (audioAdapter == null) {
                audioAdapter = new CheckListAdapter(this, audioTracks);
                lv.setAdapter(audioAdapter);
            } else {
                audioAdapter.notifyDataSetChanged();
            }

            lv.setOnItemClickListener(new AudioTrackClickListener(this, dialog));
        } else if (id == DIALOG_SETTINGS) {
            dialog = createStyledDialog();
            dialog.setContentView(R.layout.tab_settings);
            deinterlaceCheck = (CheckBox) dialog.findViewById(R.id.checkbox_deinterlace);
            shuffleCheck = (CheckBox) dialog.findViewById(R.id.checkbox_shuffle);

            codecAutoCheck = (CheckBox) dialog.findViewById(R.id.checkbox_codec_auto);
            playLastPosCheck = (CheckBox) dialog.findViewById(R.id.checkbox_play_last_pos);
            showSubtitleCheck = (CheckBox) dialog.findViewById(R.id.checkbox_showsubtitle);
            showSeekbarCheck = (CheckBox) dialog.findViewById(R.id.checkbox_showseekbar);

            videoQualitySpinner = (SpinnerDropBox) dialog.findViewById(R.id.spinner_video_quality);
            videoQualitySpinner.init(dialog.getContext(), Arrays.asList(qualityTitles), dialog.findViewById(R.id.settings));

            textEncodingSpinner = (SpinnerDropBox) dialog.findViewById(R.id.spinner_textencoding);
            textEncodingSpinner.init(dialog.getContext(), Arrays.asList(getResources().getStringArray(R.array.encoding_titles)), dialog
                    .findViewById(R.id.settings));

            textSizeSpinner = (SpinnerDropBox) dialog.findViewById(R.id.spinner_textesize);
            textSizeSpinner.init(dialog.getContext(), Arrays.asList(getResources().getStringArray(R.array.subtitle_sizes)), dialog
                    .findViewById(R.id.settings));

            Button apply = (Button) dialog.findViewById(R.id.btn_ok);
            apply.setOnClickListener(new SettingsApplyListener(this, dialog));
            View about = dialog.findViewById(R.id.btn_help);
            about.setOnClickListener(new OpenAboutListener(this, dialog));
        }

        if (dialog != null) {
            // Every dialog closes on an outside touch and gets ResumeOnDismissListener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ResumeOnDismissListener(this));
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: ad view, pending messages, track lists and adapters,
        // controller, playlist, then animations.
        if (adView != null) {
            adView.removeAllViews();
            adView.a();
            adView = null;
        }
        adRequest = null;

        mainHandler.removeMessages(1);
        mainHandler.removeMessages(2);
        mainHandler.removeMessages(0);
        mainHandler.removeMessages(6);
        mainHandler.removeMessages(7);

        if (subtitleTracks != null) {
            subtitleTracks.clear();
            subtitleTracks = null;
        }

        if (subtitleAdapter != null) {
            subtitleAdapter.clear();
            subtitleAdapter = null;
        }

        if (audioTracks != null) {
            audioTracks.clear();
            audioTracks = null;
        }

        if (audioAdapter != null) {
            audioAdapter.clear();
            audioAdapter = null;
        }

        playerController.release();
        playerController = null;

        gestureDetector = null;

        if (playlistManager != null) {
            playlistManager.release();
            playlistManager = null;
        }

        qualityTitles = null;
        encodingValues = null;

        if (busyAnimation != null) {
            busyAnimation.cancel();
            busyAnimation = null;
        }

        if (waveAnimation != null) {
            waveAnimation.cancel();
            waveAnimation = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Volume keys are handled only once openVideo has set audioManager; before that every key
        // goes to super.
        if (audioManager == null) {
            result = super.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // adjustStreamVolume shows the system panel; setVolume(-1) then syncs the
                    // vertical bar without a second panel. Volume keys return true, so they are
                    // consumed.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    setVolume(-1);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    setVolume(-1);
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }

    /**
     * The new path is opened with startNow true. A null path is ignored by openVideoDelayed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(VIT_TAG, "onNewIntent: " + intent);
        String path = playerController.resolveIntentPath(intent, this);
        openVideoDelayed(0, 0, true, path);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHandler != null) {
            adHandler.removeMessages(0);
        }
        // Releases the lock acquired in onResume.
        wakeLock.release();

        // Audio files keep playing; only a playing video is paused and flagged for resume.
        if (!playerController.container.isAudio && playerController.isPlaying()) {
            pausePlayback();
            resumeOnReturn = true;
        }
        playerController.lastPosition = playerController.getCurrentPosition();
        // save the position unless playback is near its start or end
        if (playerController.lastPosition > 5 * 1000
                && playerController.lastPosition + 5 * 1000 < playerController.getDuration()) {
            // Written as "path position", the form openVideo splits at the last space. With
            // duration 600000, positions 3000 and 597000 are both skipped and 42000 is saved.
            PlayerUtils.setLastPlayPosition(this, playerController.videoPath + " " + playerController.lastPosition);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Reset on each showing, so it reflects only this dialog.
        pausedForDialog = false;
        if (playerController.isPlaying() && !playerController.container.isAudio) {
            pausePlayback();
            pausedForDialog = true;
        }
        playerController.container.showFor(360000);
        if (id == DIALOG_SUBTITLES) {
            // Checks only the item at the controller's current subtitle index, which must be
            // within the adapter's list.
            subtitleAdapter.clearChecks();
            TrackItem entry = (TrackItem) subtitleAdapter.getItem(playerController.getSubtitleIndex());
            entry.setChecked(true);
            subtitleAdapter.notifyDataSetChanged();
        } else if (id == DIALOG_AUDIOS) {
            audioAdapter.clearChecks();
            TrackItem entry = (TrackItem) audioAdapter.getItem(playerController.getAudioTrackIndex());
            entry.setChecked(true);
            audioAdapter.notifyDataSetChanged();
        } else if (id == DIALOG_SETTINGS) {
            // Controls are reloaded from the current fields on every showing, so choices not
            // applied last time are discarded.
            videoQualitySpinner.setPosition(videoQuality);
            textEncodingSpinner.setPosition(textEncoding);
            textSizeSpinner.setPosition(textSize);

            deinterlaceCheck.setChecked(deinterlace);
            playLastPosCheck.setChecked(rememberPosition);
            shuffleCheck.setChecked(shuffleEnabled);
            codecAutoCheck.setChecked(useHardwareView);
            showSubtitleCheck.setChecked(showSubtitle);
            showSeekbarCheck.setChecked(showSeekbar);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();

        // A busy check is posted at once on every resume.
        scheduleBusyCheck(0);

        if (resumeOnReturn) {
            // Message 6 is posted 100 ms later only when onPause had paused a video.
            mainHandler.sendEmptyMessageDelayed(6, 100L);
        }
    }

    /**
     * The gesture detector sees each event first. On ACTION_UP the gesture state returns to -1,
     * and panelHideHandler message 0 is re-posted 500 ms later.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event))
            return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                touchMode = -1;
                touchStartValue = -1.0F;
                panelHideHandler.removeMessages(0);
                panelHideHandler.sendEmptyMessageDelayed(0, 500L);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
