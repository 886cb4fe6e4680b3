/*
 * Robolectric tests for the rules inside VideoPlayerPopup. They cover what happens when another
 * .mkv window opens beside others, how the mode passed to requestPlayback overrides the file type,
 * and how toggling full screen restores a shrunk, centred size and anchor. They also cover how
 * messages on messageHandler place and close windows, and the timed process kill after the last
 * window closes. Files are opened through Host.openPopup into one ServiceController kept for the
 * whole test.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.peldeza.standout.b.b;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

/** The rules under the popup player's jobs. */
@RunWith(RobolectricTestRunner.class)
public class PopupRulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept between open calls so that every file in a test reaches the same service instance, as
	 * the growing n() sizes show.
	 */
	private ServiceController<VideoPlayerPopup> service;

	@Before
	public void setUp() {
		Host.start();
	}

	/**
	 * Passes the previous controller back to Host.openPopup and returns the service object it now
	 * holds.
	 */
	private VideoPlayerPopup open(File file) {
		service = Host.openPopup(service, file);
		return service.get();
	}

	@Test
	public void aSecondSoftwareWindowClosesTheOtherAndRetriesWhileHardwareWindowsStay() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		open(folder.newFile("b.mp4"));
		assertEquals(2, popup.n().size());
		open(folder.newFile("c.mkv"));
		assertEquals(3, popup.n().size());
		open(folder.newFile("d.mkv"));
		Host.idle(1000);
		// The fourth file, a second .mkv, leaves entry 2 empty while entry 3 plays without a
		// surface view. Entry 0, an .mp4, keeps playing.
		assertNull(popup.windows.get(2));
		assertFalse(popup.windows.get(3).isUsingSurfaceView());
		assertTrue(popup.windows.get(3).isPlaying());
		assertTrue(popup.windows.get(0).isPlaying());
	}

	@Test
	public void decoderModeOverridesTheFileType() throws Exception {
		File mkv = folder.newFile("c.mkv");
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		// Mode 1 on an .mp4 gives no surface view, mode 2 on an .mkv gives one, and mode 0 on an
		// .mkv gives none and still plays.
		VideoPlayerPopup.requestPlayback(popup, 0, 1, popup.windows.get(0).videoPath);
		Host.idle(500);
		assertFalse(popup.windows.get(0).isUsingSurfaceView());
		VideoPlayerPopup.requestPlayback(popup, 0, 2, mkv.getPath());
		Host.idle(500);
		assertTrue(popup.windows.get(0).isUsingSurfaceView());
		VideoPlayerPopup.requestPlayback(popup, 0, 0, mkv.getPath());
		Host.idle(500);
		assertFalse(popup.windows.get(0).isUsingSurfaceView());
		assertTrue(popup.windows.get(0).isPlaying());
	}

	@Test
	public void fullScreenReturnShrinksASavedScreenSizeToTwoThirdsCentred() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		b window = popup.h(0);
		window.a().a(319, 469).a();
		Host.idle(300);
		VideoPlayerPopup.toggleFullScreen(popup, 0);
		Host.idle(300);
		assertTrue(popup.windows.get(0).fullScreen);
		// anchorGravity is 2 while in full screen and 1 after returning.
		assertEquals(2, popup.windows.get(0).container.anchorGravity);
		VideoPlayerPopup.toggleFullScreen(popup, 0);
		Host.idle(300);
		// 319 × 2/3 = 212.67 and 469 × 2/3 = 312.67, truncated to 212 and 312. The window is
		// centred at x = (320 − 212) / 2 = 54 and y = (470 − 312) / 2 = 79.
		assertEquals(212, window.b().width);
		assertEquals(312, window.b().height);
		assertEquals((320 - 212) / 2, window.b().x);
		assertEquals((470 - 312) / 2, window.b().y);
		assertEquals(1, popup.windows.get(0).container.anchorGravity);
	}

	@Test
	public void handlerPlacesCentresAndSizesTheSurfaceOnceTheWindowHasASize() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		b window = popup.h(0);
		// Message 1 carries arg1 −1 and arg2 7. The window ends up centred horizontally, with y
		// taken from arg2.
		popup.messageHandler.sendMessage(popup.messageHandler.obtainMessage(1, -1, 7, 0));
		Host.idle(0);
		assertEquals((320 - window.getWidth()) / 2, window.b().x);
		assertEquals(7, window.b().y);
		// A message 0 is left pending. 300 ms later the video view is as wide as the window.
		assertTrue(popup.messageHandler.hasMessages(0));
		Host.idle(300);
		VideoPlayerController controller = popup.windows.get(0);
		assertEquals(window.getWidth(), controller.videoView.getLayoutParams().width);
		// the window has the video's shape, so no gap is left for the subtitle
		assertEquals(0, controller.subtitleView.getPaddingBottom());
		// Message 6 with arg1 5 leaves window 0 open, whereas the next test closes it with arg1 0.
		popup.messageHandler.sendMessage(popup.messageHandler.obtainMessage(6, 5, 0));
		Host.idle(0);
		assertNotNull(popup.h(0));
	}

	@Test
	public void theLastCloseStopsTheServiceAndRestartsTheProcessFiveSecondsLater() throws Exception {
		VideoPlayerPopup popup = open(folder.newFile("a.mp4"));
		popup.messageHandler.sendMessage(popup.messageHandler.obtainMessage(6, 0, 0));
		Host.idle(0);
		assertNull(popup.h(0));
		assertTrue(shadowOf(popup).isStoppedBySelf());
		// The process is still alive 4.9 s after the close and killed by 5.1 s.
		Host.idle(4900);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Host.idle(200);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
