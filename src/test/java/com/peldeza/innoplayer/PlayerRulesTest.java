/*
 * Robolectric tests for the full-screen player. They check how VideoPlayerController turns an
 * intent into a path and a subtitle list, how InnoVideoPlayerActivity counts progress and reacts
 * to numbered messages on its mainHandler, and how the settings dialog saves and applies choices.
 * Most tests open the activity with Host.openPlayer after Host.start(), then step it with
 * Host.idle and set positions through Host.player(). A small ContentProvider registered under the
 * "media" authority answers content URIs, so the content-scheme branch can be resolved without a
 * real media store.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The rules under the full-screen player's jobs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	/**
	 * JUnit gives each test a fresh directory, so a file such as movie.srt made in one test never
	 * shows up in another test's subtitle search.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Host.start();
	}

	/** The media store: each row's DATA column is the path after "/external". */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Holds the last cursor this provider handed out, so a test can check afterwards that the
		 * caller closed it. It is static, so each query overwrites it.
		 */
		static Cursor given;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { uri.getPath().substring("/external".length()) });
			given = cursor;
			return cursor;
		}

		/**
		 * The remaining overrides return null or zero so that the abstract class is complete.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void intentsResolveByScheme() {
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		VideoPlayerController controller = new VideoPlayerController();
		android.content.Context context = RuntimeEnvironment.getApplication();
		// A SEND intent yields null even though its URI names a file.
		assertNull(controller.resolveIntentPath(new Intent(Intent.ACTION_SEND, Uri.parse("file:///a.mp4")), context));
		// The %20 in a file URI is decoded, so the path contains a real space.
		assertEquals("/sd/my clip.mp4",
				controller.resolveIntentPath(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sd/my%20clip.mp4")), context));
		assertEquals("/sd/b.mkv",
				controller.resolveIntentPath(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/sd/b.mkv")), context));
		// By the time resolveIntentPath returns, the cursor it read from must already be closed.
		assertTrue(MediaProvider.given.isClosed());
		// The provider would still answer this URI with a row, "/b.mkv", because "/internal" is
		// also nine characters long. The result is null all the same.
		assertNull(controller.resolveIntentPath(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/b.mkv")), context));
		// An http URL comes back unchanged and is also stored in videoPath, so resolving changes
		// the controller's state.
		assertEquals("http://host/v.mp4",
				controller.resolveIntentPath(new Intent(Intent.ACTION_VIEW, Uri.parse("http://host/v.mp4")), context));
		assertEquals("http://host/v.mp4", controller.videoPath);
	}

	@Test
	public void subtitlesMatchTheVideoNameBesideItOrFromHttpExtras() throws Exception {
		// Of these names only movie.srt and my_movie_2.ass should match movie.mkv. The
		// dot-prefixed copy, the .bak file and the unrelated name are rejected.
		for (String name : new String[] { "movie.srt", "my_movie_2.ass", ".movie.srt", "movie.txt.bak", "other.srt" }) {
			folder.newFile(name);
		}
		File video = folder.newFile("movie.mkv");
		VideoPlayerController controller = new VideoPlayerController();
		controller.resolveIntentPath(new Intent(Intent.ACTION_VIEW, Uri.fromFile(video)), RuntimeEnvironment.getApplication());
		// The array is cloned before sorting so the controller's own array is not reordered. It is
		// sorted because directory listing order is unspecified.
		String[] found = controller.subtitleFiles.clone();
		Arrays.sort(found);
		// my_movie_2.ass matches even though the base name "movie" only appears inside it.
		assertArrayEquals(new String[] { folder.getRoot() + "/movie.srt", folder.getRoot() + "/my_movie_2.ass" }, found);
		controller = new VideoPlayerController();
		Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("http://host/movie.mkv"));
		// For an http video, a subsfolder extra on its own gives an empty array rather than null.
		controller.resolveIntentPath(http.putExtra("subsfolder", "/subs"), RuntimeEnvironment.getApplication());
		assertEquals(0, controller.subtitleFiles.length);
		// putExtra changes the same Intent, so the second call sees both extras. Of the two listed
		// names only movie.srt matches the video's base name, and it is joined to the subsfolder.
		http.putExtra("subspath", new String[] { "movie.srt", "x.srt" });
		controller.resolveIntentPath(http, RuntimeEnvironment.getApplication());
		assertArrayEquals(new String[] { "/subs/movie.srt" }, controller.subtitleFiles);
	}

	@Test
	public void progressIsCountedFromAStartOffsetPastTheDuration() throws Exception {
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		// Right after the player opens, busyPosition is -1.
		assertEquals(-1L, activity.busyPosition);
		activity.playerController.pause();
		Host.player().setCurrentPosition(90000);
		// The first reading, at 90000, becomes startOffset and counts as 0 elapsed.
		assertEquals(0, InnoVideoPlayerActivity.updateProgress(activity));
		assertEquals(90000, activity.startOffset);
		Host.player().setCurrentPosition(120000);
		// 120000 − 90000 = 30000.
		assertEquals(30000, InnoVideoPlayerActivity.updateProgress(activity));
		// progressPercent follows the returned value, not the raw position. Elapsed 30000 gives
		// 500, and elapsed 15000 gives 250, the same one-to-two ratio, while the raw positions
		// 120000 and 15000 are eight to one.
		assertEquals(500, activity.progressPercent);
		Host.player().setCurrentPosition(15000);
		// A position below the stored offset of 90000 is returned as it is instead of going
		// negative.
		assertEquals(15000, InnoVideoPlayerActivity.updateProgress(activity));
		assertEquals(250, activity.progressPercent);
	}

	@Test
	public void busyCheckWaitsForAViewThenStartsTheSecondlyProgressLoop() throws Exception {
		// Here the activity is built directly from a VIEW intent, with Vitamio initialized first,
		// instead of through Host.openPlayer.
		io.vov.vitamio.Vitamio.initialize(RuntimeEnvironment.getApplication());
		InnoVideoPlayerActivity activity = Robolectric.buildActivity(InnoVideoPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(folder.newFile("a.mp4")))).setup().get();
		// Message 3 is removed right after setup. A second later the player is still uninitialized
		// and a message 5 is pending.
		activity.mainHandler.removeMessages(3);
		Host.idle(1000);
		assertFalse(activity.playerController.isInitialized());
		assertTrue(activity.mainHandler.hasMessages(5));
		// Once openVideoDelayed opens mediaUrl, playback starts, a message 0 is queued and no
		// message 5 remains.
		activity.openVideoDelayed(0, 0, false, activity.mediaUrl);
		Host.idle(1000);
		assertTrue(activity.playerController.isPlaying());
		assertTrue(activity.mainHandler.hasMessages(0));
		assertFalse(activity.mainHandler.hasMessages(5));
	}

	@Test
	public void openRequestStartsTheOldViewThenOpensWithItsCodecMode() throws Exception {
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		File next = folder.newFile("b.mp4");
		// Message 2 carries 1 in both arg1 and arg2, and the new file's path as obj.
		activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(2, 1, 1, next.getPath()));
		Host.idle(0);
		// Handling message 2 queues a message 3 rather than switching at once. Within 500 ms
		// mediaUrl holds the new path and no surface view is used.
		assertTrue(activity.mainHandler.hasMessages(3));
		Host.idle(500);
		assertEquals(next.getPath(), activity.mediaUrl);
		assertFalse(activity.playerController.isUsingSurfaceView());
	}

	@Test
	public void resumeMessageTogglesPlaybackAndOverlayMessagesHideAndDim() throws Exception {
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		// Six seconds of playback put the current position well past the lastPosition of 2000 set
		// below. A position under 3000 after message 6 therefore shows playback resumed from
		// lastPosition.
		Host.idle(6000);
		activity.playerController.pause();
		activity.playerController.lastPosition = 2000;
		activity.mainHandler.sendEmptyMessage(6);
		Host.idle(0);
		assertTrue(activity.playerController.isPlaying());
		assertTrue(activity.playerController.getCurrentPosition() < 3000);
		// After an info text is shown, messages 4 and 1 hide the overlay. They also leave the
		// system UI visibility set to exactly HIDE_NAVIGATION, with no other flag.
		InnoVideoPlayerActivity.showInfoText(activity, "note");
		activity.mainHandler.sendEmptyMessage(4);
		activity.mainHandler.sendEmptyMessage(1);
		Host.idle(0);
		assertEquals(View.INVISIBLE, activity.overlayInfo.getVisibility());
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	/**
	 * Opens the settings dialog by clicking the func_setting view and returns whichever dialog was
	 * shown most recently.
	 */
	private Dialog settings(InnoVideoPlayerActivity activity) {
		activity.findViewById(R.id.func_setting).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsOkWithoutChangesSavesAndShowsNothing() throws Exception {
		InnoVideoPlayerActivity activity = Host.openPlayer(folder.newFile("a.mp4"));
		settings(activity).findViewById(R.id.btn_ok).performClick();
		assertEquals(View.INVISIBLE, activity.overlayInfo.getVisibility());
		// Pressing OK without changes writes no DeInterlace key to the "innoplayer" preferences
		// and queues no message 2.
		assertFalse(activity.getSharedPreferences("innoplayer", 0).contains("DeInterlace"));
		assertFalse(activity.mainHandler.hasMessages(2));
	}

	@Test
	public void settingsOkSavesAndAppliesTheOtherSettings() throws Exception {
		File video = folder.newFile("movie.mkv");
		// The é is written as a single ISO-8859-1 byte, which is not valid UTF-8. That is why it
		// first shows as the replacement character U+FFFD.
		java.nio.file.Files.write(folder.newFile("movie.srt").toPath(), "1\n00:00:00,100 --> 00:00:09,000\nCaf\u00e9\n".getBytes("ISO-8859-1"));
		InnoVideoPlayerActivity activity = Host.openPlayer(video);
		assertEquals("Caf\ufffd", activity.subtitleText.getText().toString());
		Dialog dialog = settings(activity);
		((CheckBox) dialog.findViewById(R.id.checkbox_deinterlace)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.checkbox_showsubtitle)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.checkbox_showseekbar)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.checkbox_play_last_pos)).setChecked(false);
		// The encoding index 2 and text size level 4 are saved as given.
		activity.textEncodingSpinner.setPosition(2);
		activity.textSizeSpinner.setPosition(4);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(PlayerUtils.isDeInterlace(activity));
		assertFalse(PlayerUtils.isShowSubtitle(activity));
		assertTrue(PlayerUtils.isShowSeekBar(activity));
		assertFalse(PlayerUtils.isPlayLastPosition(activity));
		assertEquals(2, PlayerUtils.getTextEncoding(activity));
		assertEquals(4, PlayerUtils.getTextSize(activity));
		assertEquals("Deinterlace on", activity.overlayInfo.getText().toString());
		// Unchecking showsubtitle hides the view. Level 4 is 38 sp, matching the size table in
		// PlayerUtilsTest.
		assertEquals(View.GONE, activity.subtitleText.getVisibility());
		assertEquals(38f, activity.subtitleText.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
		// After rewinding to 0, the subtitle is read again with the new encoding and é displays
		// correctly, even though the view is GONE.
		Host.player().setCurrentPosition(0);
		Host.idle(300);
		assertEquals("Caf\u00e9", activity.subtitleText.getText().toString());
	}
}
