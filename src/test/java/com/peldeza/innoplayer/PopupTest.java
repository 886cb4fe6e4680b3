/*
 * Robolectric tests that follow the popup player from a VIEW intent to its floating window. They
 * cover the first size and playback, tap, drag and pinch gestures, and the resize, minimise and
 * close buttons. They also cover previous and next, completion and errors, subtitle padding, and
 * closing popups when the full-screen player opens. Files come from a per-test TemporaryFolder and
 * are opened through Host.openPopup into one ServiceController held across calls; later intents
 * reach that same service through withIntent(...).startCommand. Gestures are built as synthetic
 * MotionEvents by touch and pinch and dispatched straight to the window view. Geometry is compared
 * against a 320 × 470 screen.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldeza.standout.b.b;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

/** The popup player's jobs, from InnoVideoPlayer's VIEW intent to the floating window. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<VideoPlayerPopup> service;

	@Before
	public void setUp() {
		Host.start();
	}

	private VideoPlayerPopup open(File file) {
		service = Host.openPopup(service, file);
		return service.get();
	}

	/**
	 * Builds a single-pointer event at (x, y) with down time 0 and no meta state. It is used for
	 * taps and drags.
	 */
	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Builds a two-pointer event with pointer ids 0 and 1 on y = 60, at x = 100 and x = 100 +
	 * span, so span is the distance between the fingers. Precision is 1, and device, edge flags,
	 * source and flags are all 0.
	 */
	static void pinch(View view, int action, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * span;
			coords[i].y = 60;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void windowOpensSizedFromTheScreenPlaysAndTakesTheVideoShape() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		VideoPlayerController controller = popup.windows.get(0);
		// The popup size works out to 240 × 135 for this screen.
		assertEquals(240, popup.popupWidth);
		assertEquals(135, popup.popupHeight);
		assertTrue(controller.isUsingSurfaceView());
		assertTrue(controller.isPlaying());
		assertEquals("a.mp4", ((TextView) controller.container.findViewById(R.id.mediacontroller_file_name)).getText());
		// 640 x 360 padded by 2 gives 1.768, so 240 wide is 136 high
		assertEquals(136, popup.h(0).b().height);
		File song = folder.newFile("b.mp3");
		// Of the two launches only one service start is recorded: the one for the mp3. Delivered
		// to the same service, it opens window 1, which plays the song with a surface view.
		Robolectric.buildActivity(InnoVideoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).setup();
		Robolectric.buildActivity(InnoVideoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(folder.newFile("c.mkv")))).setup();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertNull(shadowOf(app).getNextStartedService());
		Host.idle(1000);
		assertEquals(song.getPath(), popup.windows.get(1).videoPath);
		assertTrue(popup.windows.get(1).isUsingSurfaceView());
	}

	@Test
	public void tapTogglesOnlyWhileShownDragMovesAndPinchResizes() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		VideoPlayerController controller = popup.windows.get(0);
		b window = popup.h(0);
		// The first tap shows the controller without pausing. A second tap while it is shown
		// pauses playback.
		touch(window, MotionEvent.ACTION_DOWN, 100, 60);
		touch(window, MotionEvent.ACTION_UP, 100, 60);
		assertTrue(controller.container.isShowing());
		assertTrue(controller.isPlaying());
		touch(window, MotionEvent.ACTION_DOWN, 100, 60);
		touch(window, MotionEvent.ACTION_UP, 100, 60);
		assertFalse(controller.isPlaying());
		// Dragging from (100, 60) to (150, 85) moves the window to (50, 25). Playback stays
		// paused, so a drag does not count as a tap.
		touch(window, MotionEvent.ACTION_DOWN, 100, 60);
		for (int i = 1; i <= 5; i++) {
			touch(window, MotionEvent.ACTION_MOVE, 100 + 10 * i, 60 + 5 * i);
		}
		touch(window, MotionEvent.ACTION_UP, 150, 85);
		assertEquals(50, window.b().x);
		assertEquals(25, window.b().y);
		assertFalse(controller.isPlaying());
		touch(window, MotionEvent.ACTION_DOWN, 100, 60);
		// The second finger goes down 50 apart and moves to 75 apart. 75 / 50 = 1.5, so the width
		// grows from 240 to 360, and the height is derived from that width.
		pinch(window, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50);
		pinch(window, MotionEvent.ACTION_MOVE, 75);
		assertEquals(360, window.b().width);
		assertEquals(Math.round(360 / window.g.i), window.b().height);
	}

	@Test
	public void resizeButtonSwitchesFullScreenAndBackOnBackAndRotation() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		VideoPlayerController controller = popup.windows.get(0);
		b window = popup.h(0);
		ImageButton resize = (ImageButton) window.findViewById(R.id.player_resize);
		// In full screen the window fills 320 × 470 and the icon changes to play_fullscreen2. The
		// next click restores 240 × 136, centred at x = 40 and y = 167.
		resize.performClick();
		Host.idle(500);
		assertEquals(320, window.b().width);
		assertEquals(470, window.b().height);
		assertEquals(R.drawable.play_fullscreen2, shadowOf(resize.getDrawable()).getCreatedFromResId());
		resize.performClick();
		Host.idle(500);
		assertEquals(240, window.b().width);
		assertEquals(136, window.b().height);
		assertEquals((320 - 240) / 2, window.b().x);
		assertEquals((470 - 136) / 2, window.b().y);
		assertEquals(R.drawable.play_fullscreen, shadowOf(resize.getDrawable()).getCreatedFromResId());
		resize.performClick();
		Host.idle(500);
		// Releasing the back key leaves full screen. A later rotation to 90° followed by a layout
		// pass does the same.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle(500);
		assertFalse(controller.fullScreen);
		resize.performClick();
		Host.idle(500);
		assertTrue(controller.fullScreen);
		shadowOf(((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		window.requestLayout();
		Host.idle(500);
		assertFalse(controller.fullScreen);
	}

	@Test
	public void minimiseHidesToANotificationThatBringsTheWindowBack() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		VideoPlayerController controller = popup.windows.get(0);
		// Three seconds of playback make the saved position clearly greater than zero.
		Host.idle(3000);
		popup.h(0).findViewById(R.id.player_min).performClick();
		Host.idle(200);
		// Minimising stores a lastPosition past 3000, detaches the window and posts notification 0
		// titled with the file name.
		long saved = controller.lastPosition;
		assertTrue(saved > 3000);
		assertFalse(popup.h(0).isAttachedToWindow());
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("a.mp4", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Delivering the notification's content intent to the service reattaches the window,
		// cancels the notification and resumes at or after the saved position.
		service.withIntent(shadowOf(notification.contentIntent).getSavedIntent()).startCommand(0, 2);
		Host.idle(500);
		assertTrue(popup.h(0).isAttachedToWindow());
		assertNull(shadowOf(manager).getNotification(0));
		assertTrue(controller.getCurrentPosition() >= saved);
	}

	@Test
	public void closeButtonClosesAndTheLastWindowStopsTheService() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		popup.h(0).findViewById(R.id.player_close).performClick();
		Host.idle(600);
		assertNull(popup.h(0));
		assertTrue(shadowOf(popup).isStoppedBySelf());
	}

	@Test
	public void controllerPreviousAndNextPlayTheNeighbouringFiles() throws Exception {
		// a.mp4 exists before b.mp4 opens, and c.mp4 is created afterwards. Previous goes to
		// a.mp4, and next from there returns to b.mp4, not c.mp4, with the name label following.
		folder.newFile("a.mp4");
		VideoPlayerPopup popup = open(folder.newFile("b.mp4"));
		VideoPlayerController controller = popup.windows.get(0);
		folder.newFile("c.mp4");
		controller.container.findViewById(R.id.mediacontroller_prev).performClick();
		Host.idle(500);
		assertTrue(controller.videoPath.endsWith("/a.mp4"));
		controller.container.findViewById(R.id.mediacontroller_next).performClick();
		Host.idle(500);
		assertTrue(controller.videoPath.endsWith("/b.mp4"));
		assertEquals("b.mp4", ((TextView) controller.container.findViewById(R.id.mediacontroller_file_name)).getText());
	}

	@Test
	public void completionClosesAndErrorsRetryInSoftwareThenClose() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		// After idling for Host.DURATION the window is gone.
		Host.idle(Host.DURATION);
		assertNull(popup.h(0));
		popup = open(folder.newFile("b.mp4"));
		// The first error reopens the same window without a surface view and playing. A second
		// error closes it at once, without any idling.
		Host.player().invokeErrorListener(1, 0);
		Host.idle(1000);
		assertFalse(popup.windows.get(0).isUsingSurfaceView());
		assertTrue(popup.windows.get(0).isPlaying());
		Host.player().invokeErrorListener(1, 0);
		assertNull(popup.h(0));
	}

	@Test
	public void subtitleShowsUnderTheVideoPaddedIntoTheGap() throws Exception {
		// The cue runs from 2 s to 9 s, and the .mkv opens without a surface view.
		Files.write(folder.newFile("movie.srt").toPath(), "1\n00:00:02,000 --> 00:00:09,000\nHello\n".getBytes());
		VideoPlayerPopup popup = open(folder.newFile("movie.mkv"));
		VideoPlayerController controller = popup.windows.get(0);
		assertFalse(controller.isUsingSurfaceView());
		Host.idle(1000);
		assertEquals("Hello", controller.subtitleView.getText().toString());
		assertEquals(View.VISIBLE, controller.subtitleView.getVisibility());
		popup.h(0).findViewById(R.id.player_resize).performClick();
		Host.idle(1000);
		// In full screen the gap is the space below the vertically centred video. The padding is
		// the gap minus the lift when the gap can hold it, otherwise the whole gap.
		int gap = (470 - controller.videoView.getHeight()) / 2;
		assertTrue(gap > 1);
		// the text's own height and ten density-scaled pixels stay above the gap
		int lift = controller.subtitleView.getHeight() - controller.subtitleView.getPaddingBottom()
				+ (int) PlayerUtils.getDensityScale(app);
		assertEquals(gap >= lift ? gap - lift : gap, controller.subtitleView.getPaddingBottom());
	}

	@Test
	public void openingTheFullScreenPlayerClosesThePopupWindows() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		// Opening the full-screen player starts a service intent addressed to VideoPlayerPopup.
		// Delivering it to the popup service leaves n() empty.
		Host.openPlayer(folder.newFile("b.mp4"));
		Intent closeAll = shadowOf(app).getNextStartedService();
		assertEquals(VideoPlayerPopup.class.getName(), closeAll.getComponent().getClassName());
		service.withIntent(closeAll).startCommand(0, 3);
		assertTrue(popup.n().isEmpty());
	}
}
