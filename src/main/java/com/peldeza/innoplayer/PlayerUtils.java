/*
 * Static helpers shared by the player. File paths are classified by extension, either directly or
 * through a MIME type built from MimeTypeMap plus local fallbacks, and the result decides
 * subtitle, media and MediaPlayer handling. Popup sizes and screen orientation come from the
 * default display. Every setting is read and written in one SharedPreferences file, each under its
 * own key with a fixed default. The track helpers take the same HashMap and walk its key set, so
 * their positions agree as long as the map is not changed between calls.
 */
package com.peldeza.innoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PlayerUtils {

	private static String subtitleExtensions[] = { "idx", "sub", "srt", "ssa",
			"ass", "smi", "utf", "utf8", "utf-8", "rt", "aqt", "txt", "usf",
			"jss", "cdg", "psb", "mpsub", "mpl2", "pjs", "dks", "stl" };

	public static final String mediaPlayerExtensions[] = { "mp4", "m4a", "3gp",
			"mp3", "m3u8" };

	public static final String legacyVideoExtensions[] = { "rmvb", "rm", "iso" };

	/**
	 * Set once in the static block below; applySystemUiVisibility reads it to pick the
	 * navigation-hiding flag.
	 */
	public static final boolean immersiveModeSupported;

	// screen orientation for each display rotation
	private static int[] normalRotationMap = { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
			ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
			ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE };
	
	/**
	 * Entry i is normalRotationMap entry i+1, wrapping at the end; getRotationMapping uses it when
	 * the display's natural orientation is landscape.
	 */
	private static int[] reverseRotationMap = { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
		ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
		ActivityInfo.SCREEN_ORIENTATION_PORTRAIT };	

	static {
		Set<String> immersiveUnsupportedDevices = new HashSet<String>();
		immersiveUnsupportedDevices.add("HTC One V");
		immersiveUnsupportedDevices.add("HTC One S");
		immersiveUnsupportedDevices.add("HTC One X");
		immersiveUnsupportedDevices.add("HTC One XL");

		// Requires API level 14 or later and a Build.MODEL that is not in the set above; the match
		// is exact and case-sensitive.
		immersiveModeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
				!immersiveUnsupportedDevices.contains(Build.MODEL);
	}

	public static void applySystemUiVisibility(View view) {
		if (PlayerUtils.isHoneycombOrLater()) {
			// On API 11 or later, hides the navigation bar where supported, and otherwise only
			// dims the system bars with low profile.
			view.setSystemUiVisibility(PlayerUtils.immersiveModeSupported ?
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	public static void setViewHeight(View view, int height) {
		// Edits the view's existing layout params in place, so the view must already have them.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private static String getMimeType(String path) {

		if (path == null) {
			return null;
		}

		// The file Uri is lowercased before the extension lookup, so 'CLIP.MP4' yields 'mp4'; the
		// fallback below takes the text after the last '.' from the raw path and keeps its case.
		Uri uri = Uri.fromFile(new File(path));

		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String ext = uri.toString().toLowerCase();
		String extension;
		extension = mime.getFileExtensionFromUrl(ext);

		if (extension == null || extension.length() <= 0) {

			// With no '.', lastIndexOf gives -1 and the whole path becomes the extension.
			extension = path.substring(path.lastIndexOf(".") + 1);

		}

		String type = mime.getMimeTypeFromExtension(extension);

		// The checks below only fill a null type, except the ts, tp, mkv and iso checks, which
		// override whatever MimeTypeMap found.
		if (type == null && extension.equals("rmvb")) {
			type = "video/rmvb";
		}

		if (type == null && extension.equals("flv")) {
			type = "application/x-flash-video";
		}

		if (extension.equals("ts") || extension.equals("tp")) {
			type = "video/MP2T";
		}

		if (extension.equals("ts") || extension.equals("mkv")
				|| extension.equals("iso")) {
			type = "video/*";
		}

		if (type == null && extension.equals("aac")) {
			type = "audio/*";
		}

		if (type == null && extension.equals("flac")) {
			type = "audio/flac";
		}

		if (type == null && extension.equals("m2ts")) {
			type = "video/mpeg";
		}

		Log.v("Utils", "getMIME " + path + ": " + type + "||" + extension);

		// Null when the path is null or no rule matches the extension.
		return type;
	}

	/**
	 * True when the MIME type starts with 'video' or 'audio', or is the flash-video type set in
	 * getMimeType; false for a null type.
	 */
	public static boolean isMediaFile(String path) {
		String type = getMimeType(path);

		if (type != null) {
			int iv = type.indexOf("video");
			int ia = type.indexOf("audio");

			if (iv == 0 || ia == 0 || type.equals("application/x-flash-video")) {
				return true;
			}
		}

		return false;
	}

	public static boolean isVideoFile(String path) {
		String type = getMimeType(path);

		boolean isVideo = (type != null)
				&& ((type.indexOf("video") == 0 || type
						.equals("application/x-flash-video")));
		return isVideo;
	}

	public static boolean isAudioFile(String path) {
		String type = getMimeType(path);

		// Accepts an 'audio' prefix or exactly 'application/x-flac'; the 'audio/flac' set for flac
		// passes through the prefix check.
		boolean isAudio = (type != null)
				&& ((type.indexOf("audio") == 0 || type
						.equals("application/x-flac")));

		return isAudio;
	}

	public static boolean isSubtitleFile(String path) {

		boolean isSubtitle = false;

		Uri uri = Uri.fromFile(new File(path));

		// Unlike getMimeType there is no fallback here, so an empty extension from MimeTypeMap
		// matches no entry.
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()
				.toLowerCase());

		for (String ext : subtitleExtensions) {
			if (ext.equals(extension)) {
				isSubtitle = true;
				break;
			}
		}

		return isSubtitle;

	}

	public static boolean useMediaPlayer(String path) {

		boolean supported = false;

		// Takes the lowercased text after the last '.', or the whole path when there is none.
		String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();

		for (String ext : mediaPlayerExtensions) {
			// Substring test: 'm4' matches 'm4a' and 'mp' matches 'mp4', and an empty extension
			// from a trailing '.' matches the first entry.
			if (ext.contains(extension)) {
				Log.v("Utils", "useMediaPlayer " + extension);
				supported = true;
				break;
			}
		}

		return supported;
	}

	public static void doNothing() {

	}

	public static File toFile(String url) {
		url = Uri.decode(url);
		url = url.replace("file://", "");
		return new File(url);
	}

	public static String formatTime(long time, String format) {
		// time is in milliseconds since the epoch; the pattern uses the default locale and time
		// zone, and a new formatter is built on each call.
		DateFormat formatter = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}

	public static int getPopupWidth(Activity act) {

		Display display = act.getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();

		// Sizes from the shorter display side, so the result is the same in portrait and
		// landscape.
		int w = Math.min(width, height);

		// Two thirds, capped at 480: a 720x1280 display gives 480, and a 320x480 display gives
		// 213.
		int p = w * 2 / 3;

		if (p > 480)
			p = 480;

		return p;
	}

	public static int getPopupHeight(Activity act) {
		Display display = act.getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();

		int w = Math.min(width, height);

		// Five sixths for a shorter side up to 480, else two thirds with no cap: 480 gives 400 and
		// 1080 gives 720.
		int p = w <= 480 ? w * 5 / 6 : w * 2 / 3;

		return p;
	}

	public static boolean isEnabled() {
		return true;
	}

	/**
	 * All settings share this single file, opened in private mode.
	 */
	private static final String PREFS_NAME = "innoplayer";

	public static void setVideoQuality(Activity act, int quality) {
		// Each setter opens the shared file and writes with commit, which saves synchronously; the
		// key string must match the one its getter reads.
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("VideoQuality", quality);

		editor.commit();
	}

	public static int getVideoQuality(Activity act) {

		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		if (settings == null)
			Log.v("Utils", "mSettings==null??");

		// Falls back to 1 when the key was never written.
		return settings == null ? 1 : settings.getInt("VideoQuality", 1);
	}

	public static void setPlayLastPosition(Activity act, boolean e) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("PlayLastPosition", e);

		editor.commit();
	}

	public static void setAutoCodec(Activity act, boolean e) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("AutoCodec", e);

		editor.commit();
	}

	public static boolean isPlayLastPosition(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to true, as AutoCodec below does, when never written.
		return settings.getBoolean("PlayLastPosition", true);
	}

	public static boolean isAutoCodec(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("AutoCodec", true);
	}

	public static void setLastPlayPosition(Activity act, String lastPath) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("LastPlayPosition", lastPath);

		editor.commit();
	}

	public static String getLastPlayPosition(Activity act) {

		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the stored string, or null if none was saved.
		return settings.getString("LastPlayPosition", null);
	}

	public static void setShuffle(Activity act, boolean shuffle) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("shuffle", shuffle);

		editor.commit();
	}

	public static void setLock(Activity act, boolean lock) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("lock", lock);

		editor.commit();
	}

	public static void setDeInterlace(Activity act, boolean lock) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("DeInterlace", lock);

		editor.commit();
	}

	public static void setTextEncoding(Activity act, int encoding) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("TextEncoding", encoding);

		editor.commit();
	}

	public static int getTextEncoding(Activity act) {

		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt("TextEncoding", 0);
	}

	public static void setTextSize(Activity act, int size) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("TextSize", size);

		editor.commit();
	}

	public static int getTextSize(Activity act) {

		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The default of 2 maps to 18 in setTextSizeLevel.
		return settings.getInt("TextSize", 2);
	}


	public static void setTextSizeLevel(TextView tv, int level) {
		// level start from 0 -> 4

		float defSize = 1f;

		// Levels 0 to 4 map to 8, 12, 18, 28 and 38; any other level keeps 1.
		switch (level) {
		case 0:
			defSize = 8f;
			break;
		case 1:
			defSize = 12f;
			break;
		case 2:
			defSize = 18f;
			break;
		case 3:
			defSize = 28f;
			break;
		case 4:
			defSize = 38f;
			break;
		}

		tv.setTextSize(defSize);
	}

	public static boolean isShuffle(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("shuffle", false);
	}

	public static boolean isLocked(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("lock", false);
	}

	public static boolean isDeInterlace(Activity act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("DeInterlace", false);
	}

	public static void setShowSubtitle(Activity act, boolean show) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("ShowSub", show);

		editor.commit();
	}

	public static boolean isShowSubtitle(Context act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Subtitles show by default; the seek bar below is hidden by default.
		return settings.getBoolean("ShowSub", true);
	}

	public static float getDensityScale(Context context) {
		// densityDpi over 160, times 10: 320 dpi gives 20 and 160 dpi gives 10. VideoPlayerHandler
		// adds this value to the subtitle height when placing subtitles.
		return context.getResources().getDisplayMetrics().densityDpi / 160f * 10f;

	}

	public static void setShowSeekBar(Activity act, boolean show) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("ShowSeekBar", show);

		editor.commit();
	}

	public static boolean isShowSeekBar(Context act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("ShowSeekBar", false);
	}

	public static int getRotationMapping(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		int displayRotation = display.getRotation();
		int width = display.getWidth();
		int height = display.getHeight();
		int displayOrientation = display.getOrientation();

		boolean swapOrientation = false;
		// A landscape-shaped display at rotation 0 or 180, or a portrait-shaped one at 90 or 270,
		// means the natural orientation is landscape, so the reverse map is used.
		switch (displayOrientation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			if (width > height) {
				swapOrientation = true;
			}
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			if (width < height) {
				swapOrientation = true;
			}
			break;
		default:
			break;
		}

		// Rotation values past 270 return 0 rather than indexing beyond the four-entry maps.
		if (displayRotation > Surface.ROTATION_270) {
			return 0;
		}

		// Example: a display whose natural orientation is landscape, at rotation 0, is wider than
		// tall, so it gets reverseRotationMap[0], landscape; a portrait-natural phone at rotation
		// 1 is also wider than tall, so it gets normalRotationMap[1], also landscape.
		return swapOrientation ? reverseRotationMap[displayRotation] : normalRotationMap[displayRotation];
	}

	public static String getParentPath(String path) {
		String p = null;
		if (path != null) {
			// Everything before the last '/': '/sdcard/a.mp4' gives '/sdcard', '/a.mp4' gives an
			// empty string, and a path with no '/' gives null.
			int pos = path.lastIndexOf("/");
			if (pos >= 0)
				p = path.substring(0, pos);
		}

		return p;
	}

	public static String getFileName(String path) {
		String p = null;
		if (path != null) {
			// Keeps the last '/'-separated part; split drops trailing empty parts, so 'a/b/' gives
			// 'b'.
			String str[] = path.split("/");
			if (str != null)
				p = str[str.length - 1];
		}

		return p;
	}

	public static String removeExtension(String path) {
		String p = null;
		if (path != null) {
			// The last '.' anywhere in the path is used, so '/x.d/file' gives '/x'; a path with no
			// '.' gives null.
			int pos = path.lastIndexOf(".");
			if (pos >= 0)
				p = path.substring(0, pos);
		}

		return p;
	}
	
	public static String getPathFromUri(Uri uri, Context context) {
		String p = null;
		
		// Reads the DATA column of the first row; returns null when the query gives no cursor, no
		// rows or no such column, and closes any cursor it got.
		Cursor c = context.getContentResolver().query(uri, null, null,
				null, null);
		if (c != null && c.moveToFirst()) {
			int pathIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
			
			if (pathIndex != -1)
				p = c.getString(pathIndex);
		}	
		if (c != null)
			c.close();
		
		return p;
	}
	
	/**
	 * Synchronized on the class; true when the active network is connected or connecting.
	 */
	public static synchronized boolean isNetworkAvailable(Context context) {
		
		boolean available = false;
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		if (ni != null && ni.isConnectedOrConnecting()) {
			available = true;
		} else {
			Log.v("Utils", "Network not available!");
		}
		return available;
	}

	/**
	 * Position of the first key whose value equals current, in key-set order; a miss runs index up
	 * to size and returns 0, the same as a hit at position 0.
	 */
	public static int indexOfValue(int current, HashMap hm) {
		int index = 0;
		Iterator<String> itora = hm.keySet().iterator();
		String key = null;
		while (itora.hasNext()) {
			key = itora.next();
			if (current == ((Integer) hm.get(key)).intValue()) {
				break;
			}
			index++;
		}

		return index < hm.size() ? index : 0;
	}

	/**
	 * Keys that are null or at most one character after trimming become 'Track n', with n counting
	 * from 1 in iteration order; each name is then cut to its text after the last '/'.
	 */
	public static String[] getTrackNames(HashMap hm) {
		if (hm == null)
			return null;

		String key = null;
		ArrayList<String> list = new ArrayList<String>();
		int counter = 0;
		Iterator<String> itor = hm.keySet().iterator();
		while (itor.hasNext()) {
			counter++;
			key = itor.next();
			int value = ((Integer) hm.get(key)).intValue();
			if (key == null || key.trim().length() <= 1)
				key = "Track " + counter;

			list.add(PlayerUtils.getFileName(key));
		}
		String[] trackNames = list.toArray(new String[list.size()]);

		list.clear();

		return trackNames;
	}

	/**
	 * Inverse of indexOfValue: the value at position item in key-set order, or 0 for a null map or
	 * an item out of range.
	 */
	public static int getValueAt(int item, HashMap audios) {

		if (audios == null)
			return 0;

		String key = null;
		Iterator<String> itor = audios.keySet().iterator();

		if (itor == null)
			return 0;

		int counter = 0;
		while (itor.hasNext()) {
			key = itor.next();
			if (counter == item) {
				return ((Integer) audios.get(key)).intValue();
			}

			counter++;
		}
		return 0;
	}

	/**
	 * Returns the first entry that contains the path with its extension removed. Returns 0 for no
	 * match, null arguments or a path with no ".", which looks the same as a match at index 0.
	 */
	public static int indexOfContainingExtension(String path, String[] extgu) {
		
		if (extgu == null || path == null)
			return 0;
		
		path = PlayerUtils.removeExtension(path);
		if (path == null)
			return 0;
		// Example: '/m/a.mp4' becomes '/m/a', and the entries '/m/b.srt', '/m/a.srt' give 1.
		for (int i = 0; i < extgu.length; i++) {
			if (extgu[i].contains(path)) {
				return i;
			}
		}
		return 0;
	}


}
