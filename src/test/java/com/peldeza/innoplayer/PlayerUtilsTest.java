/*
 * Tests for PlayerUtils' static helpers, run under Robolectric for those that need a Context, an
 * Activity or a TextView. They fix how paths are classified and split by extension, which settings
 * have which defaults and how saved values are read back, and how track maps are read by position.
 * They also cover how text sizes, popup sizes and rotation mappings come out for the configured
 * screen. Every test calls the helpers directly and checks their return values.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {

	@Test
	public void filesAreClassifiedByExtension() {
		// Extension matching ignores case, as MKV here and SRT below show.
		assertTrue(PlayerUtils.isVideoFile("/sd/a.mp4"));
		assertTrue(PlayerUtils.isVideoFile("/sd/a.MKV"));
		assertTrue(PlayerUtils.isVideoFile("/sd/a.ts"));
		assertTrue(PlayerUtils.isVideoFile("/sd/a.rmvb"));
		assertTrue(PlayerUtils.isVideoFile("/sd/a.flv"));
		// flv counts as both video and media, while mp4 is not audio.
		assertTrue(PlayerUtils.isMediaFile("/sd/a.flv"));
		assertFalse(PlayerUtils.isAudioFile("/sd/a.mp4"));
		assertTrue(PlayerUtils.isAudioFile("/sd/a.mp3"));
		assertTrue(PlayerUtils.isAudioFile("/sd/a.aac"));
		assertTrue(PlayerUtils.isMediaFile("/sd/a.flac"));
		assertFalse(PlayerUtils.isMediaFile("/sd/a.txt"));
		// A null path is reported as not media rather than raising an error.
		assertFalse(PlayerUtils.isMediaFile(null));
		assertTrue(PlayerUtils.isSubtitleFile("/sd/a.SRT"));
		// .utf8 counts as a subtitle extension. A bare "srt" with no dot does not.
		assertTrue(PlayerUtils.isSubtitleFile("/sd/a.utf8"));
		assertFalse(PlayerUtils.isSubtitleFile("/sd/a.mp4"));
		assertFalse(PlayerUtils.isSubtitleFile("/sd/srt"));
	}

	@Test
	public void theAndroidPlayerTakesItsFormatsByExtensionSubstring() {
		// Upper-case MP4, m3u8 URLs, m3u playlists and even a bare trailing dot go to the Android
		// player. mkv and avi do not.
		assertTrue(PlayerUtils.useMediaPlayer("/sd/a.MP4"));
		assertTrue(PlayerUtils.useMediaPlayer("http://host/live.m3u8"));
		assertTrue(PlayerUtils.useMediaPlayer("/sd/a.m3u"));
		assertTrue(PlayerUtils.useMediaPlayer("/sd/a."));
		assertFalse(PlayerUtils.useMediaPlayer("/sd/a.mkv"));
		assertFalse(PlayerUtils.useMediaPlayer("/sd/a.avi"));
	}

	@Test
	public void pathHelpers() {
		assertEquals("a/b", PlayerUtils.getParentPath("a/b/c"));
		// A path under the root has an empty parent, while a path with no slash has none, so it
		// returns null.
		assertEquals("", PlayerUtils.getParentPath("/a"));
		assertNull(PlayerUtils.getParentPath("abc"));
		assertNull(PlayerUtils.getParentPath(null));
		// A trailing slash is ignored when taking the name.
		assertEquals("b", PlayerUtils.getFileName("a/b/"));
		assertEquals("c.mp4", PlayerUtils.getFileName("/a/c.mp4"));
		assertNull(PlayerUtils.getFileName(null));
		// The last dot anywhere in the path counts, even one in a directory name, so "/x.y/file"
		// becomes "/x".
		assertEquals("/x", PlayerUtils.removeExtension("/x.y/file"));
		assertEquals("/sd/a.b", PlayerUtils.removeExtension("/sd/a.b.mp4"));
		// With no dot at all the result is null, not the path unchanged.
		assertNull(PlayerUtils.removeExtension("/sd/a"));
		assertEquals("/sd/my clip.mp4", PlayerUtils.toFile("file:///sd/my%20clip.mp4").getPath());
	}

	@Test
	public void settingsHaveTheirDefaultsAndKeepWhatIsSaved() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The defaults are quality 1, text size level 2 and encoding 0. Play-last-position, auto
		// codec and show-subtitle start on; the other flags start off.
		assertEquals(1, PlayerUtils.getVideoQuality(activity));
		assertTrue(PlayerUtils.isPlayLastPosition(activity));
		assertTrue(PlayerUtils.isAutoCodec(activity));
		assertEquals(0, PlayerUtils.getTextEncoding(activity));
		assertEquals(2, PlayerUtils.getTextSize(activity));
		assertFalse(PlayerUtils.isShuffle(activity));
		assertFalse(PlayerUtils.isLocked(activity));
		assertFalse(PlayerUtils.isDeInterlace(activity));
		assertTrue(PlayerUtils.isShowSubtitle(activity));
		assertFalse(PlayerUtils.isShowSeekBar(activity));
		assertNull(PlayerUtils.getLastPlayPosition(activity));
		PlayerUtils.setVideoQuality(activity, 0);
		PlayerUtils.setLock(activity, true);
		// The last position is stored as one string and read back verbatim.
		PlayerUtils.setLastPlayPosition(activity, "/sd/a.mp4 7000");
		assertEquals(0, PlayerUtils.getVideoQuality(activity));
		assertTrue(PlayerUtils.isLocked(activity));
		assertEquals("/sd/a.mp4 7000", PlayerUtils.getLastPlayPosition(activity));
	}

	@Test
	public void trackMapsAreReadInKeyOrder() {
		// LinkedHashMap keeps insertion order, so positions 0, 1 and 2 are the three keys as they
		// were put. A plain HashMap would not guarantee that order.
		HashMap<String, Integer> tracks = new LinkedHashMap<String, Integer>();
		tracks.put("/sd/movie.en.srt", 4);
		tracks.put(" x ", 7);
		tracks.put("fre", 9);
		// Directory parts are stripped, " x " becomes "Track 2" (its position counted from 1) and
		// "fre" is kept. A null map gives null.
		assertArrayEquals(new String[] { "movie.en.srt", "Track 2", "fre" }, PlayerUtils.getTrackNames(tracks));
		assertNull(PlayerUtils.getTrackNames(null));
		assertEquals(7, PlayerUtils.getValueAt(1, tracks));
		// An index past the end returns 0, as does a null map.
		assertEquals(0, PlayerUtils.getValueAt(3, tracks));
		assertEquals(0, PlayerUtils.getValueAt(0, null));
		assertEquals(2, PlayerUtils.indexOfValue(9, tracks));
		// A value that is absent gives 0, not -1, so the result cannot tell a match at position 0
		// from no match.
		assertEquals(0, PlayerUtils.indexOfValue(5, tracks));
		String[] files = { "/sd/movie.srt", "/sd/other.srt", "/sd/clip.en.srt" };
		// "clip.mkv" loses its extension to become "clip", which is found inside the third file
		// name, at index 2.
		assertEquals(2, PlayerUtils.indexOfContainingExtension("clip.mkv", files));
		assertEquals(0, PlayerUtils.indexOfContainingExtension("none.mkv", files));
		assertEquals(0, PlayerUtils.indexOfContainingExtension(null, files));
		// A name with no extension gives 0, in line with removeExtension returning null for it.
		assertEquals(0, PlayerUtils.indexOfContainingExtension("clip", files));
	}

	@Test
	public void textSizeLevelsRunFromZeroToFour() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
		float[] sizes = { 8, 12, 18, 28, 38 };
		for (int level = 0; level < sizes.length; level++) {
			PlayerUtils.setTextSizeLevel(view, level);
			// Dividing the pixel size by scaledDensity turns it back into sp.
			assertEquals(sizes[level], view.getTextSize() / sp, 0.01);
		}
		// A level past the table gives 1 sp.
		PlayerUtils.setTextSizeLevel(view, 5);
		assertEquals(1, view.getTextSize() / sp, 0.01);
	}

	@Test
	public void popupSizesFollowTheShorterSide() {
		Activity small = Robolectric.buildActivity(Activity.class).setup().get();
		// On the default screen 213 is two thirds of 320, truncated. On the 720 dp wide screen
		// below, 480 is two thirds of 720.
		assertEquals(213, PlayerUtils.getPopupWidth(small));
		assertEquals(266, PlayerUtils.getPopupHeight(small));
		// The new qualifiers apply to activities built after this call.
		RuntimeEnvironment.setQualifiers("w720dp-h1280dp-mdpi");
		Activity large = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(480, PlayerUtils.getPopupWidth(large));
		assertEquals(480, PlayerUtils.getPopupHeight(large));
	}

	@Test
	public void rotationMapsToTheOrientationOfTheDisplayShape() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				PlayerUtils.getRotationMapping(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeShapedNaturalDisplayUsesTheShiftedMap() {
		// Under the "land" qualifier the same call gives LANDSCAPE instead of PORTRAIT.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				PlayerUtils.getRotationMapping(Robolectric.buildActivity(Activity.class).setup().get()));
	}
}
