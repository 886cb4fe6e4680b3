// Stand-in for Vitamio's setup class (no registry serves Vitamio, a software decoder engine).
// The host's player needs no decoder libraries, so the setup only records that it ran, in the
// app's private preferences, where it holds across restarts of the app.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {
	private static final String PREFS = "vitamio";
	private static final String KEY = "initialized";

	private Vitamio() {
	}

	public static boolean isInitialized(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
	}

	public static boolean initialize(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).commit();
	}
}
