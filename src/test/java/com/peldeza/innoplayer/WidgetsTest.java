/*
 * Robolectric tests of the app's custom widgets: the check list adapter, the drop-down text box,
 * the outlined text view and the vertical seek bar. Each test builds its widget in a plain started
 * activity, then drives it with calls, clicks or synthetic touch and key events. It then checks
 * the resulting text, size, selection or progress. The seek bar tests share a helper that lays the
 * bar out at a known size and records every listener callback as text, so the order of calls can
 * be compared as one string.
 */
package com.peldeza.innoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldeza.innoplayer.widget.CheckListAdapter;
import com.peldeza.innoplayer.widget.OutlinedTextView;
import com.peldeza.innoplayer.widget.OnSeekListener;
import com.peldeza.innoplayer.widget.SpinnerDropBox;
import com.peldeza.innoplayer.widget.TrackItem;
import com.peldeza.innoplayer.widget.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * JUnit creates a new instance for each test, so every test gets its own started activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void checkListRowsShowTheItemsAndChecksAreCleared() {
		// The adapter reads each item's checked state when it binds a row, so checking item 1
		// after the adapter is built still shows in the row.
		List<TrackItem> items = new ArrayList<TrackItem>(Arrays.asList(new TrackItem("eng"), new TrackItem("fre")));
		CheckListAdapter adapter = new CheckListAdapter(activity, items);
		items.get(1).setChecked(true);
		View row = adapter.getView(1, null, null);
		assertEquals("fre", ((TextView) row.findViewById(R.id.rowTextView)).getText().toString());
		assertTrue(((CheckBox) row.findViewById(R.id.CheckBox01)).isChecked());
		// clearChecks resets the items themselves, not only the views.
		adapter.clearChecks();
		assertFalse(items.get(1).isChecked());
		// Passing the row back as the convert view reuses it and rebinds it to item 0, which also
		// clears the old check.
		assertSame(row, adapter.getView(0, row, null));
		assertEquals("eng", ((TextView) row.findViewById(R.id.rowTextView)).getText().toString());
		assertFalse(((CheckBox) row.findViewById(R.id.CheckBox01)).isChecked());
	}

	@Test
	public void dropBoxShowsItsSelectionAndKeepsAPick() {
		LinearLayout parent = new LinearLayout(activity);
		SpinnerDropBox box = new SpinnerDropBox(activity);
		box.setTextScaleX(2);
		parent.addView(box);
		activity.setContentView(parent);
		box.init(activity, Arrays.asList("Low", "Medium", "High"), parent);
		// Idle the main looper so pending layout work runs before the width is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Low", box.getText().toString());
		// The box is sized to three times the measured width of "Medium", the longest of the three
		// names, using the box's own paint with its text scale of 2.
		assertEquals(3 * (int) box.getPaint().measureText("Medium"), box.getWidth());
		box.setPosition(1);
		assertEquals(1, box.getPosition());
		assertEquals("Medium", box.getText().toString());
		box.performClick();
		// The popup is private, so reflection reads it to check that it opens on a click and
		// closes on a pick.
		PopupWindow drop = ReflectionHelpers.getField(box, "popupWindow");
		assertTrue(drop.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((LinearLayout) drop.getContentView()).getChildAt(0);
		// Picking row 2 sets position 2, shows "High" and dismisses the popup.
		shadowOf(list).performItemClick(2);
		assertEquals(2, box.getPosition());
		assertEquals("High", box.getText().toString());
		assertFalse(drop.isShowing());
	}

	@Test
	public void outlinedTextMeasuresTextSetAnyWay() {
		OutlinedTextView view = new OutlinedTextView(activity);
		view.setText("Subtitle");
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With no size limit, the measured width is the text width truncated to an int, plus one
		// pixel.
		assertEquals((int) view.getPaint().measureText("Subtitle") + 1, view.getMeasuredWidth());
	}

	/** A 220 px bar with 10 px padding over 0..100, with its listener's calls written down. */
	private VerticalSeekBar bar(StringBuilder heard) {
		VerticalSeekBar bar = new VerticalSeekBar(activity);
		// Padding of 10 px at the top and bottom leaves a 200 px track from y 10 to y 210.
		bar.setPadding(0, 10, 0, 10);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(bar, new FrameLayout.LayoutParams(40, 220));
		activity.setContentView(frame);
		shadowOf(Looper.getMainLooper()).idle();
		bar.setOnSeekListener(new OnSeekListener() {
			public void onStart() {
				heard.append("start ");
			}

			public void onProgress(int progress) {
				heard.append(progress).append(' ');
			}

			public void onStop() {
				heard.append("stop");
			}
		});
		return bar;
	}

	/**
	 * A one-pointer event at x 20, inside the 40 px wide bar; only y decides the level.
	 */
	private static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20, y, 0));
	}

	@Test
	public void touchSetsTheLevelFromTheBottomClampedToTheTrack() {
		StringBuilder heard = new StringBuilder();
		VerticalSeekBar bar = bar(heard);
		// y 60 is 150 px above the track's bottom at 210, and 150 of 200 px gives 75.
		touch(bar, MotionEvent.ACTION_DOWN, 60);
		assertEquals(75, bar.getProgress());
		// y 215 lies below the track and clamps to 0; y 5 lies above it and clamps to 100.
		touch(bar, MotionEvent.ACTION_MOVE, 215);
		assertEquals(0, bar.getProgress());
		touch(bar, MotionEvent.ACTION_MOVE, 5);
		assertEquals(100, bar.getProgress());
		touch(bar, MotionEvent.ACTION_UP, 5);
		// Down reports a start, each change reports its progress and up reports a stop; the up at
		// the same y adds no progress.
		assertEquals("start 75 0 100 stop", heard.toString());
	}

	@Test
	public void keysStepTheLevelAndValuesAreClamped() {
		StringBuilder heard = new StringBuilder();
		VerticalSeekBar bar = bar(heard);
		bar.setMax(1000);
		bar.setProgress(500);
		// One up key from 500 with max 1000 moves the level by 50 and is consumed.
		assertTrue(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertEquals(550, bar.getProgress());
		bar.setProgress(2000);
		assertEquals(1000, bar.getProgress());
		// At max the key is not consumed and nothing is reported.
		assertFalse(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		bar.setProgress(-5);
		bar.setProgress(0);
		// setMax reported 0, then come 500, 550 and the clamped 1000. The -5 and the 0 that follow
		// give a single 0, since both leave the level at 0.
		assertEquals("0 500 550 1000 0 ", heard.toString());
	}
}
