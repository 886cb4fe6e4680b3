// Stand-in for Vitamio's io.vov.utils.StringUtils (no registry serves Vitamio): the time text
// the media controller shows.
package io.vov.utils;

import java.util.Locale;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * 75000 ms gives "01:15"; once there are hours, 3725000 ms gives "01:02:05".
	 */
	public static String generateTime(long time) {
		long seconds = time / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
