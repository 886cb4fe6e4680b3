/*
 * Runs InnoVideoPlayerActivity end to end under Robolectric, with Host supplying the media facts
 * and the surfaces: a 60 s clip, with 640x360 video unless the name ends in an audio extension.
 * setUp calls Host.start() before any player is built. That installs the shadow listeners and
 * clears the pending popup request and the surfaces left by an earlier test. Most tests go through
 * showing(), which opens the file, touches the screen so the controller appears, and idles. Time
 * moves only through Host.idle, so playback positions, hide timers and completion all depend on
 * how long each test idles.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.peldeza.innoplayer.widget.TrackItem;
import com.peldeza.innoplayer.widget.VerticalSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The full-screen player's jobs, each from its start with a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void setUp() {
		Host.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * x is the horizontal centre of the view. y sets the level on the vertical bars, where a
	 * smaller y is a higher level.
	 */
	private static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0));
	}

	/**
	 * Host.openPlayer has already idled 1000 ms. The touch brings the controller up and 200 ms
	 * more lets it update, which is why the current time reads 00:01.
	 */
	private InnoVideoPlayerActivity showing(File file) {
		InnoVideoPlayerActivity activity = Host.openPlayer(file);
		Host.touchScreen();
		Host.idle(200);
		return activity;
	}

	private void showSeekBars() {
		// commit stores the flag before the activity is built, so the vertical volume and seek
		// bars are visible once the player reads it.
		app.getSharedPreferences("innoplayer", 0).edit().putBoolean("ShowSeekBar", true).commit();
	}

	@Test
	public void opensPercentDecodedFileAndShowsItsProgress() throws Exception {
		// The space in the name is percent-encoded in the VIEW URI. The controller shows the
		// decoded name without its extension.
		InnoVideoPlayerActivity activity = showing(folder.newFile("my clip.mp4"));
		View controller = activity.playerController.container;
		assertEquals("my clip", text(controller, R.id.mediacontroller_file_name));
		assertEquals("01:00", text(controller, R.id.mediacontroller_time_total));
		assertEquals("00:01", text(controller, R.id.mediacontroller_time_current));
		assertTrue(((SeekBar) controller.findViewById(R.id.mediacontroller_seekbar)).getProgress() > 0);
		assertTrue(activity.playerController.isPlaying());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.busy_spinner).getVisibility());
	}

	@Test
	public void audioFileShowsTheRotatingWave() throws Exception {
		// Host reports a 0x0 video for an mp3, and the player then adds an animated wave view to
		// the video frame while still using the surface view.
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("song.mp3"));
		assertSame(activity.playerController.videoFrame, activity.playerController.waveView.getParent());
		assertNotNull(activity.playerController.waveView.getAnimation());
		assertTrue(activity.playerController.isUsingSurfaceView());
	}

	@Test
	public void intentWithoutPathSaysInvalidUrlAndFinishes() {
		// No Host.openPlayer here: a content URI from another provider gives the activity no file
		// path, so it shows a toast and finishes during setup.
		io.vov.vitamio.Vitamio.initialize(app);
		InnoVideoPlayerActivity activity = Robolectric.buildActivity(InnoVideoPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("content://other/video/1"))).setup().get();
		assertEquals("Invalid URL! ", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playPauseFromBothButtonsAndTheControllerHidesAndComesBack() throws Exception {
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		// The on-screen button pauses, and the controller's own button resumes.
		activity.findViewById(R.id.player_btn).performClick();
		assertFalse(activity.playerController.isPlaying());
		activity.playerController.container.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertTrue(activity.playerController.isPlaying());
		// 3100 ms without a touch is longer than the controller stays up. The next screen touch
		// shows it again at once, with no idling.
		Host.idle(3100);
		assertFalse(activity.playerController.container.isShowing());
		Host.touchScreen();
		assertTrue(activity.playerController.container.isShowing());
	}

	@Test
	public void controllerSeekBarSeeks() throws Exception {
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		SeekBar bar = (SeekBar) activity.playerController.container.findViewById(R.id.mediacontroller_seekbar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		// 500 of 1000 on a 60000 ms clip is 30000 ms. Playback may move on slightly after the
		// seek, so anything below 32000 is accepted.
		listener.onProgressChanged(bar, 500, true);
		listener.onStopTrackingTouch(bar);
		Host.idle(0);
		long position = activity.playerController.getCurrentPosition();
		assertTrue(position + " near the middle", position >= 30000 && position < 32000);
	}

	@Test
	public void volumeBarTouchAndVolumeKeysSetTheMusicVolume() throws Exception {
		showSeekBars();
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		VerticalSeekBar bar = (VerticalSeekBar) activity.findViewById(R.id.seekbar_volume);
		assertEquals(View.VISIBLE, bar.getVisibility());
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A touch a quarter of the way down the vertical bar is three quarters of its range, so
		// the volume becomes max * 3 / 4 in integer arithmetic. For example, a max of 15 gives 11.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 4f);
		touch(bar, MotionEvent.ACTION_UP, bar.getHeight() / 4f);
		assertEquals(max * 3 / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A volume-down key lowers the stream by one step, and the bar's progress follows the new
		// volume.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(max * 3 / 4 - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(max * 3 / 4 - 1, bar.getProgress());
	}

	@Test
	public void seekBarTouchAboveTheMiddleFastSeeksForward() throws Exception {
		showSeekBars();
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		VerticalSeekBar bar = (VerticalSeekBar) activity.findViewById(R.id.seekbar_seek);
		long start = activity.playerController.getCurrentPosition();
		// a quarter of the way down is level 24 of 32: eight levels of 3 s above the middle
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 4f);
		Host.idle(0);
		// Eight levels above the middle show as 8.0X, and each jump covers at least 8 x 3 s = 24
		// s. Holding the touch for another 500 ms brings at least one more jump of that size.
		assertEquals("8.0X", activity.overlayInfo.getText().toString());
		long first = activity.playerController.getCurrentPosition();
		assertTrue(first - start >= 24000);
		Host.idle(500);
		assertTrue(activity.playerController.getCurrentPosition() - first >= 24000);
		touch(bar, MotionEvent.ACTION_UP, bar.getHeight() / 4f);
		Host.idle(100);
		// Releasing the touch puts the bar back to its middle, 16 of 32, and hides the overlay.
		assertEquals(16, bar.getProgress());
		assertEquals(View.INVISIBLE, activity.overlayInfo.getVisibility());
	}

	@Test
	public void previousAndNextOpenTheNeighbouringFiles() throws Exception {
		// In name order notes.txt falls between b.mp4 and c.mkv, so next has to skip it. c.mkv
		// then plays without the surface view, and prev returns to b.mp4.
		folder.newFile("a.mp4");
		folder.newFile("notes.txt");
		folder.newFile("c.mkv");
		InnoVideoPlayerActivity activity = showing(folder.newFile("b.mp4"));
		activity.playerController.container.findViewById(R.id.mediacontroller_next).performClick();
		Host.idle(500);
		assertTrue(activity.mediaUrl.endsWith("/c.mkv"));
		assertFalse(activity.playerController.isUsingSurfaceView());
		activity.playerController.container.findViewById(R.id.mediacontroller_prev).performClick();
		Host.idle(500);
		assertTrue(activity.mediaUrl.endsWith("/b.mp4"));
	}

	@Test
	public void completionPlaysTheNextFileWithShuffleAndElseFinishes() throws Exception {
		// The About activity is built only to serve as a Context for storing shuffle.
		PlayerUtils.setShuffle(Robolectric.buildActivity(About.class).get(), true);
		folder.newFile("b.mp4");
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		// Idling one full DURATION (60000 ms) plays a.mp4 to its end, and b.mp4 opens next. Once
		// b.mp4 has also played through, the activity finishes.
		Host.idle(Host.DURATION);
		assertTrue(activity.mediaUrl.endsWith("/b.mp4"));
		assertFalse(activity.isFinishing());
		Host.idle(Host.DURATION);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = TrackedMediaPlayer.class)
	public void subtitleAndAudioDialogsListTheTracksAndSwitchOnAPick() throws Exception {
		// Both subtitle files match the movie's base name. The test does not fix which one loads
		// first, so it reads the shown text and then picks the other entry.
		Files.write(folder.newFile("movie.srt").toPath(), "1\n00:00:00,500 --> 00:00:09,000\nPlain\n".getBytes());
		Files.write(folder.newFile("movie.en.srt").toPath(), "1\n00:00:00,500 --> 00:00:09,000\nEnglish\n".getBytes());
		InnoVideoPlayerActivity activity = showing(folder.newFile("movie.mkv"));
		Host.idle(500);
		String first = activity.subtitleText.getText().toString();
		activity.findViewById(R.id.func_subtitle).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.track_list);
		assertEquals(2, list.getCount());
		// If Plain is showing, entry 0 is taken, otherwise entry 1. The expected text then follows
		// from that entry's file name.
		int other = first.equals("Plain") ? 0 : 1;
		String name = ((TrackItem) list.getAdapter().getItem(other)).getName();
		shadowOf(list).performItemClick(other);
		Host.idle(200);
		assertEquals(name.equals("movie.srt") ? "Plain" : "English", activity.subtitleText.getText().toString());
		activity.findViewById(R.id.func_audio).performClick();
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.track_list);
		assertEquals(2, list.getCount());
		for (int i = 0; i < 2; i++) {
			// Of the two listed audio tracks, the one named fre is picked, and the secondary video
			// view then reports track 2.
			if (((TrackItem) list.getAdapter().getItem(i)).getName().equals("fre")) {
				shadowOf(list).performItemClick(i);
			}
		}
		assertEquals(2, activity.playerController.secondaryVideoView.getAudioTrack());
	}

	@Test
	public void settingsDialogOpensFilledAndOkSavesAndAppliesEachChange() throws Exception {
		InnoVideoPlayerActivity activity = showing(folder.newFile("movie.mkv"));
		activity.findViewById(R.id.func_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox shuffle = (CheckBox) dialog.findViewById(R.id.checkbox_shuffle);
		// The dialog opens filled from the stored settings: shuffle off, play from last position
		// on, and medium quality.
		assertFalse(shuffle.isChecked());
		assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox_play_last_pos)).isChecked());
		assertEquals("Medium quality", text(dialog.getWindow().getDecorView(), R.id.spinner_video_quality));
		shuffle.setChecked(true);
		((CheckBox) dialog.findViewById(R.id.checkbox_codec_auto)).setChecked(false);
		// Quality is changed through the activity's spinner field. After OK, position 2 is stored
		// and announced as High quality.
		activity.videoQualitySpinner.setPosition(2);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(PlayerUtils.isShuffle(activity));
		assertFalse(PlayerUtils.isAutoCodec(activity));
		assertEquals(2, PlayerUtils.getVideoQuality(activity));
		assertEquals("High quality", activity.overlayInfo.getText().toString());
		// One second after OK, playback no longer uses the surface view.
		Host.idle(1000);
		assertFalse(activity.playerController.isUsingSurfaceView());
		activity.findViewById(R.id.func_setting).performClick();
		// The help button in a reopened settings dialog starts About.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_help).performClick();
		assertEquals(About.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void functionBarCyclesScaleLocksOrientationAndSwitchesDecoder() throws Exception {
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		// Each screen-scale click moves to the next mode and names it in the overlay, first Fill
		// and then Original.
		activity.findViewById(R.id.func_screenscale).performClick();
		assertEquals("Fill", activity.overlayInfo.getText().toString());
		activity.findViewById(R.id.func_screenscale).performClick();
		assertEquals("Original", activity.overlayInfo.getText().toString());
		// Lock pins the orientation to portrait and unlock hands it back to the sensor. The codec
		// button then moves playback off the surface view while it keeps playing.
		activity.findViewById(R.id.func_lock).performClick();
		assertEquals("Locked", activity.overlayInfo.getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		activity.findViewById(R.id.func_lock).performClick();
		assertEquals("Unlocked", activity.overlayInfo.getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
		activity.findViewById(R.id.func_codec).performClick();
		Host.idle(500);
		assertFalse(activity.playerController.isUsingSurfaceView());
		assertTrue(activity.playerController.isPlaying());
	}

	@Test
	public void leavingSavesThePositionAndReopeningResumesThere() throws Exception {
		File clip = folder.newFile("my clip.mp4");
		io.vov.vitamio.Vitamio.initialize(app);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip));
		ActivityController<InnoVideoPlayerActivity> player = Robolectric.buildActivity(InnoVideoPlayerActivity.class, intent).setup();
		// Seven seconds of playback, then the full pause, stop and destroy path.
		Host.idle(7000);
		long left = player.get().playerController.getCurrentPosition();
		ShadowMediaPlayer shown = Host.player();
		player.pause().stop().destroy();
		// The player is released, which ends in END, and the last position is saved as the file
		// path, a space and the milliseconds, such as the path followed by " 7000".
		assertEquals(ShadowMediaPlayer.State.END, shown.getState());
		assertEquals(clip.getPath() + " " + left, PlayerUtils.getLastPlayPosition(player.get()));
		// Opening the same intent again shows the resume notice in the overlay and starts at or
		// after the saved position.
		InnoVideoPlayerActivity activity = Robolectric.buildActivity(InnoVideoPlayerActivity.class, intent).setup().get();
		Host.idle(300);
		assertEquals("Playing from the last position", activity.overlayInfo.getText().toString());
		assertTrue(activity.playerController.getCurrentPosition() >= left);
	}

	@Test
	public void hardwareErrorReopensInSoftwareAndSoftwareErrorFinishes() throws Exception {
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		// An error while on the surface view reopens the file in software and keeps playing. The
		// same error after that finishes the activity at once, with no idling needed.
		Host.player().invokeErrorListener(1, 0);
		Host.idle(1000);
		assertFalse(activity.playerController.isUsingSurfaceView());
		assertTrue(activity.playerController.isPlaying());
		Host.player().invokeErrorListener(1, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void controllerAdLayoutGetsTheBannerAndMissingServicesShowTheirDialog() throws Exception {
		InnoVideoPlayerActivity activity = showing(folder.newFile("a.mp4"));
		// The controller's ad layout holds an AdView as its first child, needsRefresh stays false,
		// and the first dialog shown gives the Google Play services missing message.
		assertTrue(((android.view.ViewGroup) activity.playerController.container.findViewById(R.id.ad_mainLayout))
				.getChildAt(0) instanceof AdView);
		assertFalse(activity.needsRefresh);
		assertEquals("Google Play services is missing.",
				shadowOf((android.app.AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage().toString());
	}
}
