package com.peldeza.innoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part under Robolectric: media facts for any data source (a duration, and a video
 * size unless the file is audio) and a surface for each SurfaceView while it is attached.
 */
final class Host {
	static final int DURATION = 60000;
	static final int VIDEO_WIDTH = 640;
	static final int VIDEO_HEIGHT = 360;

	private static final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
	private static ShadowMediaPlayer created;

	private Host() {
	}

	/** The shadow of the player made last. */
	static ShadowMediaPlayer player() {
		return created;
	}

	/** Decoder setup done, then the full-screen player opened on file with a VIEW intent. */
	static InnoVideoPlayerActivity openPlayer(File file) {
		Vitamio.initialize(RuntimeEnvironment.getApplication());
		InnoVideoPlayerActivity activity = Robolectric.buildActivity(InnoVideoPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
		idle(1000);
		return activity;
	}

	/**
	 * Decoder setup done, then InnoVideoPlayer hands file to the popup service, which runs that
	 * request; service is null for the first request.
	 */
	static ServiceController<VideoPlayerPopup> openPopup(ServiceController<VideoPlayerPopup> service, File file) {
		Application app = RuntimeEnvironment.getApplication();
		Vitamio.initialize(app);
		Robolectric.buildActivity(InnoVideoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
		Intent request = shadowOf(app).getNextStartedService();
		if (service == null) {
			service = Robolectric.buildService(VideoPlayerPopup.class, request).create();
		}
		service.withIntent(request).startCommand(0, 1);
		idle(1500);
		return service;
	}

	/** A touch on the video: the system shows its bars again and says so to the windows. */
	static void touchScreen() {
		for (View root : roots()) {
			root.dispatchSystemUiVisibilityChanged(0);
		}
	}

	/** A fresh process: no popup request left pending by an earlier test, no surfaces. */
	static void start() {
		ReflectionHelpers.setStaticField(VideoPlayerPopup.class, "pendingIntent", null);
		surfaces.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created = shadow);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			boolean audio = path.matches("(?i).*\\.(mp3|m4a|aac|flac|ogg|wav)$");
			ReflectionHelpers.setField(created, "videoWidth", audio ? 0 : VIDEO_WIDTH);
			ReflectionHelpers.setField(created, "videoHeight", audio ? 0 : VIDEO_HEIGHT);
			return new ShadowMediaPlayer.MediaInfo(DURATION, 100);
		});
	}

	static List<View> roots() {
		return new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
	}

	/** Runs the main looper for ms, 100 ms at a time, giving and taking surfaces as it goes. */
	static void idle(long ms) {
		for (long t = 0; t <= ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			syncSurfaces();
			if (t < ms) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void syncSurfaces() {
		for (SurfaceView view : new ArrayList<SurfaceView>(surfaces)) {
			if (!view.isAttachedToWindow()) {
				surfaces.remove(view);
				SurfaceHolder holder = view.getHolder();
				for (SurfaceHolder.Callback callback : callbacks(view)) {
					callback.surfaceDestroyed(holder);
				}
			}
		}
		List<SurfaceView> found = new ArrayList<SurfaceView>();
		for (View root : roots()) {
			collect(root, found);
		}
		for (SurfaceView view : found) {
			if (view.isAttachedToWindow() && !surfaces.contains(view)) {
				surfaces.add(view);
				SurfaceHolder holder = view.getHolder();
				for (SurfaceHolder.Callback callback : callbacks(view)) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
				}
			}
		}
	}

	private static List<SurfaceHolder.Callback> callbacks(SurfaceView view) {
		ShadowSurfaceView shadow = shadowOf(view);
		return new ArrayList<SurfaceHolder.Callback>(shadow.getFakeSurfaceHolder().getCallbacks());
	}

	static void collect(View view, List<SurfaceView> found) {
		if (view instanceof SurfaceView) {
			found.add((SurfaceView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), found);
			}
		}
	}
}
