/*
 * Tests folder listing and the choice of neighbouring file over a temporary folder that holds a
 * hidden file, media and non-media files, names that differ only in case, and a folder whose name
 * ends in .mp4. The navigator reports a picked file through its listener field, which stores it in
 * picked. Stream URLs are passed on as broadcasts instead, and the tests read them back from the
 * shadow application.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaNavigatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final MediaNavigator navigator = new MediaNavigator(app);
	private String picked;
	private String root;

	@Before
	public void setUp() throws Exception {
		for (String name : new String[] { ".hidden.mp4", "b.mp4", "B.mkv", "c.mp3", "d.txt", "e.avi" }) {
			folder.newFile(name);
		}
		// A folder named like a media file. The listing puts it first, and playPrevious from B.mkv
		// returns B.mkv rather than this folder.
		folder.newFolder("a.mp4.d");
		root = folder.getRoot().getPath();
		navigator.setDirectory(root);
		navigator.listener = path -> picked = path;
	}

	@Test
	public void listingHidesDotFilesAndPutsSortedFoldersFirst() {
		FileListAdapter adapter = new FileListAdapter(app);
		assertTrue(adapter.setDirectory(root));
		assertEquals(6, adapter.getCount());
		// The dot file is left out, which gives six entries with the folder ahead of the files.
		String[] expected = { "a.mp4.d", "B.mkv", "b.mp4", "c.mp3", "d.txt", "e.avi" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(root + "/" + expected[i], adapter.getPath(i));
		}
		// A file path is refused as a directory.
		assertFalse(adapter.setDirectory(root + "/b.mp4"));
		adapter.clear();
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void nextSkipsWhatIsNotMediaAndStopsAtTheEnd() {
		// With the flag false, the next media file after b.mp4 is c.mp3. With it true the pick is
		// e.avi, which passes over d.txt.
		assertTrue(navigator.playNext(root + "/b.mp4", false));
		assertEquals(root + "/c.mp3", picked);
		assertTrue(navigator.playNext(root + "/b.mp4", true));
		assertEquals(root + "/e.avi", picked);
		picked = null;
		// Past the last media file, or from a path that is not in the folder, the call returns
		// false and picks nothing.
		assertFalse(navigator.playNext(root + "/e.avi", false));
		assertFalse(navigator.playNext(root + "/gone.mp4", false));
		assertNull(picked);
	}

	@Test
	public void previousTakesTheMediaFileBeforeOrElseTheFirst() {
		// playPrevious from c.mp3 gives b.mp4. From B.mkv, the first media entry, and from a
		// missing path, it falls back to that first entry.
		assertTrue(navigator.playPrevious(root + "/c.mp3"));
		assertEquals(root + "/b.mp4", picked);
		assertTrue(navigator.playPrevious(root + "/B.mkv"));
		assertEquals(root + "/B.mkv", picked);
		picked = null;
		assertTrue(navigator.playPrevious(root + "/gone.mp4"));
		assertEquals(root + "/B.mkv", picked);
	}

	@Test
	public void streamsAreSwitchedByBroadcast() {
		// An http path is not looked up in the folder. Each call sends a broadcast carrying the
		// path and returns true without setting picked.
		assertTrue(navigator.playNext("http://host/a.mp4", false));
		assertTrue(navigator.playPrevious("http://host/a.mp4"));
		Intent next = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("peldeza.smb.action.next", next.getAction());
		assertEquals("http://host/a.mp4", next.getStringExtra("path"));
		assertEquals("peldeza.smb.action.previous", shadowOf(app).getBroadcastIntents().get(1).getAction());
		assertNull(picked);
	}
}
