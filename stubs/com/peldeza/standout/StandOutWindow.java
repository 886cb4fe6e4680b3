// Stand-in for the floating-window library that VideoPlayerPopup extends (no registry serves it
// under these names): a Service that shows each window id in a floating window through the
// WindowManager, moves it with a one-finger drag, resizes it with two fingers, and hides it to a
// notification whose intent shows it again.
package com.peldeza.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldeza.standout.b.b;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class StandOutWindow extends Service {
	static final String ACTION_SHOW = "SHOW";
	static final String ACTION_SEND_DATA = "SEND_DATA";
	static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
	private static final String CHANNEL = "standout";

	private final LinkedHashMap<Integer, b> windows = new LinkedHashMap<Integer, b>();
	private float touchX;
	private float touchY;
	private float touchSpan;
	private int touchWidth;
	private int touchHeight;

	/**
	 * Window params placed at the top left; b and c are the least width and height that a
	 * resize leaves.
	 */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public int b;
		public int c;

		public StandOutLayoutParams(int id, int width, int height) {
			super(width, height, TYPE_APPLICATION_OVERLAY,
					FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
		}
	}

	/** The intent that shows window id of the service cls. */
	public static Intent a(Context context, Class cls, int id) {
		return new Intent(context, cls).putExtra("id", id).setAction(ACTION_SHOW);
	}

	public static void closeAll(Context context, Class cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_SHOW.equals(action)) {
			d(intent.getIntExtra("id", 0));
		} else if (ACTION_SEND_DATA.equals(action)) {
			a(intent.getIntExtra("requestCode", 0));
		} else if (ACTION_CLOSE_ALL.equals(action)) {
			for (int id : n()) {
				f(id);
			}
			if (windows.isEmpty()) {
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	/** the app's name */
	public abstract String a();

	/** the app's icon */
	public abstract int b();

	/** builds window id's content in frame */
	public abstract void a(int id, FrameLayout frame);

	/** the params a new window id is laid out with */
	public abstract StandOutLayoutParams c(int id);

	/** the intent of a hidden window's notification */
	public Intent b(int id) {
		return a(this, getClass(), id);
	}

	/** flags of a new window */
	public int c() {
		return 0;
	}

	/** a hidden window's notification icon, text and title */
	public int d() {
		return b();
	}

	public String e() {
		return "";
	}

	public String f() {
		return a();
	}

	/** a notification shown while the service runs; null: none */
	public Notification g() {
		return null;
	}

	/** true: a drag does not move windows */
	public boolean h() {
		return false;
	}

	/** the SEND_DATA request requestCode */
	public void a(int requestCode) {
	}

	/** every touch on window id's body; true when handled */
	public boolean c(int id, b window, View view, MotionEvent event) {
		return false;
	}

	/** each event of a one-finger drag that moves the window */
	public void b(int id, b window, View view, MotionEvent event) {
	}

	/** each event of a two-finger gesture that resizes the window */
	public void a(int id, b window, View view, MotionEvent event) {
	}

	/** each layout pass of window id */
	public void a(int id, boolean changed, int left, int top, int right, int bottom) {
	}

	/** a key for window id; true consumes it */
	public boolean a(int id, b window, KeyEvent event) {
		return false;
	}

	/** window id shown, hidden, or closing; true stops the hide or close */
	public boolean a(int id, b window) {
		return false;
	}

	public boolean b(int id, b window) {
		return false;
	}

	public boolean c(int id, b window) {
		return false;
	}

	public final Set<Integer> n() {
		return new LinkedHashSet<Integer>(windows.keySet());
	}

	public final b h(int id) {
		return windows.get(id);
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	/**
	 * Puts window id on the screen, building it first when it does not exist.
	 */
	public final b d(int id) {
		b window = windows.get(id);
		if (window == null) {
			window = new b(this, id, c(id));
			window.f_2 = c();
			windows.put(id, window);
			a(id, (FrameLayout) window);
			Notification notification = g();
			if (notification != null) {
				startForeground(Integer.MAX_VALUE, notification);
			}
		}
		if (!window.isAttachedToWindow()) {
			getSystemService(NotificationManager.class).cancel(id);
			windowManager().addView(window, window.b());
			a(id, window);
		}
		return window;
	}

	/**
	 * Takes window id off the screen and leaves a notification that shows it again.
	 */
	public final void hide(int id) {
		b window = windows.get(id);
		if (window == null || !window.isAttachedToWindow() || b(id, window)) {
			return;
		}
		windowManager().removeView(window);
		NotificationManager manager = getSystemService(NotificationManager.class);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, a(), NotificationManager.IMPORTANCE_LOW));
		manager.notify(id, new Notification.Builder(this, CHANNEL).setSmallIcon(d()).setContentTitle(f())
				.setContentText(e()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getService(this, id, b(id),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}

	/** Closes window id. */
	public final void f(int id) {
		b window = windows.get(id);
		if (window == null || c(id, window)) {
			return;
		}
		windows.remove(id);
		getSystemService(NotificationManager.class).cancel(id);
		if (window.isAttachedToWindow()) {
			windowManager().removeView(window);
		}
	}

	/**
	 * A touch on window id's body: one finger moves it, two resize it, unless it fills the
	 * screen. A resize keeps g.i's aspect ratio while flag k is set.
	 */
	public final boolean touch(int id, b window, MotionEvent event) {
		c(id, window, window, event);
		if ((window.f_2 & com.peldeza.standout.a.a.n) != 0) {
			return true;
		}
		StandOutLayoutParams params = window.b();
		if (event.getPointerCount() > 1) {
			a(id, window, window, event);
			float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
				touchSpan = span;
				touchWidth = window.getWidth();
				touchHeight = window.getHeight();
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchSpan > 0) {
				int width = Math.max(params.b, Math.round(touchWidth * span / touchSpan));
				int height = Math.max(params.c, Math.round(touchHeight * span / touchSpan));
				if ((window.f_2 & com.peldeza.standout.a.a.k) != 0 && window.g.i > 0) {
					height = Math.round(width / window.g.i);
				}
				window.a().a(width, height).a();
			}
			return true;
		}
		b(id, window, window, event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchSpan = 0;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchSpan == 0 && !h()) {
			window.a().b(params.x + Math.round(event.getRawX() - touchX), params.y + Math.round(event.getRawY() - touchY)).a();
		}
		touchX = event.getRawX();
		touchY = event.getRawY();
		return true;
	}
}
