/*
 * Tests MediaController alone, anchored in a bare activity and wired to a PlayerControl stub whose
 * fields the tests set and read. position and duration feed the display, sought holds the last
 * seekTo, playing follows pause and start, and hidden counts calls to the hidden listener. setUp
 * attaches the anchor and idles the main looper before any test shows the controller. Time moves
 * only through idleFor, so progress updates and hide timers run on the looper clock.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldeza.innoplayer.widget.MediaController;
import com.peldeza.innoplayer.widget.PlayerControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {
	private MediaController controller;
	private AudioManager audio;
	private long position;
	/**
	 * Sixty seconds, the length that the per-mille and time values below are worked from.
	 */
	private long duration = 60000;
	/**
	 * -1 means no seek has happened, so a test can tell that a change not made by the user sought
	 * nothing.
	 */
	private long sought = -1;
	private int hidden;
	/**
	 * Starts as playing, so a single play/pause toggle shows up as a pause.
	 */
	private boolean playing = true;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(activity);
		activity.setContentView(frame);
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		controller = new MediaController(activity);
		controller.setPlayer(new PlayerControl() {
			public void pause() {
				playing = false;
			}

			public long getDuration() {
				return duration;
			}

			public long getCurrentPosition() {
				return position;
			}

			public void seekTo(long to) {
				sought = to;
			}

			public boolean isPlaying() {
				return playing;
			}

			public int getBufferPercentage() {
				return 50;
			}

			public void start() {
				playing = true;
			}
		});
		controller.setAnchorView(frame);
		controller.setOnHiddenListener(() -> hidden++);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) controller.findViewById(id)).getText().toString();
	}

	private SeekBar bar() {
		return (SeekBar) controller.findViewById(R.id.mediacontroller_seekbar);
	}

	@Test
	public void progressIsShownInPerMilleWithTimes() {
		position = 12345;
		controller.show();
		shadowOf(Looper.getMainLooper()).idle();
		// 12345 of 60000 ms is 205.75 per mille, and the bar holds the truncated 205. The
		// secondary progress is the stub's 50% buffer on the same scale, so 500. 12345 ms reads as
		// 00:12.
		assertEquals(205, bar().getProgress());
		assertEquals(500, bar().getSecondaryProgress());
		assertEquals("00:12", text(R.id.mediacontroller_time_current));
		assertEquals("01:00", text(R.id.mediacontroller_time_total));
	}

	@Test
	public void positionsPastTheDurationCountFromTheFirstOfThem() {
		// 90000 ms is already past the 60000 ms duration.
		position = 90000;
		controller.show();
		shadowOf(Looper.getMainLooper()).idle();
		position = 120000;
		// One second later 120000 ms is shown as 30000 ms past that first position, so 500 per
		// mille and 00:30.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(500, bar().getProgress());
		assertEquals("00:30", text(R.id.mediacontroller_time_current));
	}

	@Test
	public void draggingSeeksLiveWithMusicMutedAndReleaseRestoresIt() {
		controller.show();
		shadowOf(Looper.getMainLooper()).idle();
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar()).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar());
		// Starting a drag mutes the music stream.
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		// A change of 250 from the user seeks at once to 250 * 60000 / 1000 = 15000 ms, and the
		// current time shows 00:15.
		listener.onProgressChanged(bar(), 250, true);
		assertEquals(15000, sought);
		assertEquals("00:15", text(R.id.mediacontroller_time_current));
		sought = -1;
		// A change not made by the user leaves sought at -1.
		listener.onProgressChanged(bar(), 300, false);
		assertEquals(-1, sought);
		// Ten seconds pass during the drag without the controller hiding. After release the music
		// is unmuted and the controller hides within 3.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertTrue(controller.isShowing());
		listener.onStopTrackingTouch(bar());
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertFalse(controller.isShowing());
	}

	@Test
	public void theHideTimerRunsFromTheLastShowAndBackHides() {
		controller.showFor(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// After 2000 ms of a 3000 ms show, showFor(0) does not keep the controller up: 1100 ms
		// later it is hidden and the listener has run once.
		controller.showFor(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(controller.isShowing());
		assertEquals(1, hidden);
		controller.showFor(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// show() at 2000 ms into a 3000 ms showFor restarts the count, so the controller still
		// shows at 4000 ms. Back then hides it at once and counts a second hide.
		controller.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(controller.isShowing());
		assertTrue(controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(controller.isShowing());
		assertEquals(2, hidden);
	}

	@Test
	public void onePressOfThePlayPauseKeyTogglesOnce() {
		// A down and an up of the same key toggle only once, so the stub goes from playing to
		// paused.
		controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertFalse(playing);
	}
}
