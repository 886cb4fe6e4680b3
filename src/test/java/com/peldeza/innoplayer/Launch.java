/*
 * Drives the app once under Robolectric from system properties and leaves a plain trace on
 * standard output. launch() builds the chosen activity or service, step() lets the main looper run
 * and then prints the visible texts, a new toast, started intents and posted notifications, and
 * tap() sends each named tap in turn. Host.start() has to run before anything is built, because it
 * installs the fake media facts; the surfaces are handed out by the Host.idle call inside step().
 * At the end every window root is drawn onto one bitmap the size of the screen, at the place its
 * window would take.
 */
package com.peldeza.innoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: opens launch.screen (player, popup, about or init) on launch.media, taps the views
 * named in launch.taps ("screen" is a touch on the video: the system bars come back, and a
 * floating window takes a tap), and
 * prints what the screen shows after each step. The last screen goes to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The toast already printed. The check in step() compares by reference, so the same toast
	 * object is not printed again at each step, while a new toast with equal text still is.
	 */
	private CharSequence lastToast;

	@Test
	public void launch() throws Exception {
		Host.start();
		String screen = System.getProperty("launch.screen", "player");
		Intent view = new Intent(Intent.ACTION_VIEW,
				Uri.fromFile(new File(System.getProperty("launch.media", "clips/a.mp4")).getAbsoluteFile()));
		// Every screen except init sets up the decoder first. The init screen leaves it out and
		// builds InitActivity from whatever activity the player asked to start.
		if (!screen.equals("init")) {
			Vitamio.initialize(app);
		}
		if (screen.equals("about")) {
			Robolectric.buildActivity(About.class).setup();
		} else if (screen.equals("popup")) {
			Robolectric.buildActivity(InnoVideoPlayer.class, view).setup();
			// peekNextStartedService leaves the intent in the queue, so the first step() still
			// prints it as a started service.
			Intent service = shadowOf(app).peekNextStartedService();
			Robolectric.buildService(VideoPlayerPopup.class, service).create().startCommand(0, 1);
		} else if (screen.equals("init")) {
			Robolectric.buildActivity(InnoVideoPlayerActivity.class, view).setup();
			// This is also a peek, so the activity intent the player started stays queued and is
			// printed by the first step().
			Robolectric.buildActivity(InitActivity.class, shadowOf(app).peekNextStartedActivity()).setup();
		} else {
			Robolectric.buildActivity(InnoVideoPlayerActivity.class, view).setup();
		}
		step("start " + screen);
		// An unset or empty property splits into one empty string. Empty entries, such as those
		// left by a trailing comma, are skipped, so they make no tap.
		for (String tap : System.getProperty("launch.taps", "").split(",")) {
			if (!tap.isEmpty()) {
				tap(tap);
				step("tap " + tap);
			}
		}
		android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : Host.roots()) {
			// where the window manager puts the window: by its gravity, kept on the screen
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
			Rect frame = new Rect();
			// A gravity of 0 counts as top-left. For example, a 400x300 root with TOP|LEFT and
			// x=50, y=20 gets a frame whose left is 50 and whose top is 20.
			Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.LEFT : params.gravity, root.getWidth(),
					root.getHeight(), new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), params.x, params.y, frame);
			canvas.save();
			// The offset is clamped so the root stays inside the bitmap. On a 1080-wide screen a
			// 400-wide root with frame.left 900 is drawn at 680, and a negative left becomes 0.
			canvas.translate(Math.max(0, Math.min(frame.left, metrics.widthPixels - root.getWidth())),
					Math.max(0, Math.min(frame.top, metrics.heightPixels - root.getHeight())));
			// Roots are drawn in list order, so a later root paints over an earlier one where they
			// overlap.
			root.draw(canvas);
			canvas.restore();
		}
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/launch.png");
	}

	private void tap(String name) {
		// A screen tap first tells every window that the system bars are back. Each root of class
		// com.peldeza.standout.b.b then gets a down and an up at its centre.
		if (name.equals("screen")) {
			Host.touchScreen();
			for (View root : Host.roots()) {
				if (root instanceof com.peldeza.standout.b.b) {
					PopupTest.touch(root, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f);
					PopupTest.touch(root, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f);
				}
			}
			return;
		}
		// getIdentifier returns 0 for a name that is not an id in the app package.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		List<View> roots = Host.roots();
		// The search runs from the last root to the first, matching the drawing order, so the
		// top-most window wins. Only a view that is shown counts, and only the first match is
		// clicked.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = roots.get(i).findViewById(id);
			if (found != null && found.isShown()) {
				found.performClick();
				return;
			}
		}
		System.out.println("no view " + name + " on the screen");
	}

	private void step(String title) {
		// Two seconds of looper time pass before each report, so delayed work posted by the step
		// has run before anything is printed.
		Host.idle(2000);
		System.out.println("== " + title);
		for (View root : Host.roots()) {
			printTexts(root);
		}
		if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != lastToast) {
			lastToast = ShadowToast.getTextOfLatestToast();
			System.out.println("toast: " + lastToast);
		}
		// Each of these calls removes the intent it returns, so a started activity or service is
		// printed once over the whole run. Notifications are printed at every step for as long as
		// they stay posted.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("activity started: " + i);
		}
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			System.out.println("service started: " + i);
		}
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private void printTexts(View view) {
		// The walk stops at the first view that is not shown, because isShown is then false for
		// all of that view's descendants too.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
