/*
 * Robolectric tests of the decoder setup a player activity goes through before its first play, and
 * of the About screen. The setup's AsyncTask is held on a paused executor. Each test can check the
 * screen while setup is pending, then release it with finishSetup, which runs the background work
 * and then drains the main looper where its results land. The About tests step the main looper's
 * clock to see when the ad banner appears, and check what its links and buttons start.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.vov.vitamio.Vitamio;

/** Decoder setup before the first play, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupAndAboutTest {
	/**
	 * The test application, whose shadow records the activities and services started during a
	 * test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The setup task's thread, run when the test says. */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		// This must run before any activity is built, so the setup task queued by InitActivity
		// waits on the paused executor instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * Runs the queued background work first, then idles the main looper so the results it posts
	 * there, such as dialog changes, are handled; in the other order those results would stay
	 * queued.
	 */
	private void finishSetup() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playersGoThroughDecoderSetupOnceAndItsDialogFinishesIt() throws Exception {
		// A view intent for a local file, reused later so the second launch asks for the same
		// media.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.mp4"));
		// Before the decoders are ready, the player finishes itself and starts InitActivity,
		// naming its own class and package in the className and package extras.
		InnoVideoPlayerActivity player = Robolectric.buildActivity(InnoVideoPlayerActivity.class, view).setup().get();
		assertTrue(player.isFinishing());
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(InnoVideoPlayerActivity.class.getName(), sent.getStringExtra("className"));
		assertEquals(app.getPackageName(), sent.getStringExtra("package"));
		InitActivity init = Robolectric.buildActivity(InitActivity.class, sent).setup().get();
		// While the setup task waits on the paused executor, InitActivity keeps the screen on and
		// shows its progress dialog with a running animation.
		assertTrue((init.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(init.decoderDialog, ShadowDialog.getLatestDialog());
		assertTrue(init.decoderDialog.isShowing());
		assertNotNull(init.decoderDialog.findViewById(R.id.progress_container).getAnimation());
		// The decoders are not initialized yet because the setup work has not run.
		assertFalse(Vitamio.isInitialized(app));
		finishSetup();
		assertFalse(init.decoderDialog.isShowing());
		// Once setup completes, the progress dialog is dismissed and a second dialog reports the
		// result; its OK button finishes InitActivity.
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("The decoders are set up.", ((TextView) done.findViewById(R.id.text_dlg_msg)).getText().toString());
		done.findViewById(R.id.btn_dlg_ok).performClick();
		assertTrue(init.isFinishing());
		assertTrue(Vitamio.isInitialized(app));
		// A new player launch with the decoders ready starts the VideoPlayerPopup service, and its
		// intent carries no fromVitamioInitActivity flag.
		assertFalse(Robolectric.buildActivity(InnoVideoPlayer.class, view).setup().get().getIntent()
				.getBooleanExtra("fromVitamioInitActivity", false));
		assertEquals(VideoPlayerPopup.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void setupPausedMeanwhileJustFinishesAndItsCallersAreNotSentBack() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.mp4"));
		Robolectric.buildActivity(InnoVideoPlayer.class, view).setup();
		// The player launch above started InitActivity, and that started intent is used to build
		// it here.
		ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Paused while setup is still pending; when the task then completes, InitActivity
		// finishes.
		init.pause();
		finishSetup();
		assertTrue(init.get().isFinishing());
		// This player is launched with fromVitamioInitActivity set. Even after the vitamio
		// preferences are cleared, ensureVitamioInitialized reports true for it.
		InnoVideoPlayerActivity player = Robolectric.buildActivity(InnoVideoPlayerActivity.class,
				new Intent(view).putExtra("fromVitamioInitActivity", true)).get();
		app.getSharedPreferences("vitamio", 0).edit().clear().commit();
		assertTrue(VitamioInitHelper.ensureVitamioInitialized(player));
	}

	@Test
	public void aboutShowsVersionAndLinksAndAddsOneBannerAfterResume() {
		ActivityController<About> controller = Robolectric.buildActivity(About.class).setup();
		About about = controller.get();
		assertEquals("Inno Player\n1.0", ((TextView) about.findViewById(R.id.product_version)).getText().toString());
		assertEquals("Copyright (C) Example Media", ((TextView) about.findViewById(R.id.copyright)).getText().toString());
		TextView author = (TextView) about.findViewById(R.id.author_home);
		assertEquals("http://www.facebook.com/ExampleMediaPage", author.getUrls()[0].getURL());
		ViewGroup ads = (ViewGroup) about.findViewById(R.id.ad_mainLayout);
		// At 4900 ms there is no banner yet; 200 ms more (5100 ms in all) adds one AdView, so the
		// banner appears between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4900));
		assertEquals(0, ads.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// Pausing, resuming and waiting past the delay again still leaves one child, so a resume
		// adds no second banner.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(6000));
		assertEquals(1, ads.getChildCount());
		// The logo opens the author page and finishes About.
		about.findViewById(R.id.peldeZaLogo).performClick();
		assertEquals(Uri.parse("http://www.facebook.com/ExampleMediaPage"), shadowOf(about).getNextStartedActivity().getData());
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutAddsNoBannerWhilePausedOrDisabledAndDonateOpensItsPage() {
		// Paused right after setup, so 6000 ms, past the 5100 ms seen in the previous test, add no
		// banner.
		ActivityController<About> paused = Robolectric.buildActivity(About.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(6000));
		assertEquals(0, ((ViewGroup) paused.get().findViewById(R.id.ad_mainLayout)).getChildCount());
		// With disablePlayerAD set, no banner is added even while the activity is resumed.
		About disabled = Robolectric.buildActivity(About.class,
				new Intent(app, About.class).putExtra("disablePlayerAD", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(6000));
		assertEquals(0, ((ViewGroup) disabled.findViewById(R.id.ad_mainLayout)).getChildCount());
		// The donate button starts a view of an https donation page and finishes About.
		disabled.findViewById(R.id.donate_btn).performClick();
		Intent donate = shadowOf(disabled).getNextStartedActivity();
		assertNotNull(donate);
		assertTrue(donate.getDataString().startsWith("https://www.paypal.com/"));
		assertTrue(disabled.isFinishing());
	}
}
