/*
 * Copies a clicked checkbox's checked state into the TrackItem that CheckListAdapter stored as
 * that checkbox's tag.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener {
	final CheckListAdapter adapter;

	CheckClickListener(CheckListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		CheckBox cb = (CheckBox) view;
		// The cast relies on getView having tagged the checkbox with a TrackItem.
		TrackItem e = (TrackItem) cb.getTag(); // item stored on the checkbox
		e.setChecked(cb.isChecked());

	}
}
