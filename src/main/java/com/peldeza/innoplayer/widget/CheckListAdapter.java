/*
 * Shows a list of TrackItem objects as rows with a label and a checkbox, reusing recycled row
 * views through a CheckRowHolder kept in each row's tag. Each row's checkbox is tagged with its
 * current item so that CheckClickListener can write the checked state back to it. clearChecks
 * unchecks every item.
 */
package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldeza.innoplayer.R;

import java.util.List;

public final class CheckListAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	@SuppressWarnings("unchecked")
	public CheckListAdapter(Context context, List items) {
		super(context, R.layout.custom_list_row, R.id.rowTextView, items);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the item objects change and the adapter is not notified, so rows already on screen keep
	 * their old checkbox state until they are drawn again.
	 */
	public final void clearChecks() {
		for (int i = 0; i < this.getCount(); i++) {
			TrackItem ts = (TrackItem) getItem(i);
			ts.setChecked(false);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrackItem thestate = (TrackItem) getItem(position);
		TextView label;
		CheckBox box;
		// A new row looks up its views once and caches them in a holder; a recycled row reads them
		// back from that holder instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_list_row, null);
			label = (TextView) convertView.findViewById(R.id.rowTextView);
			box = (CheckBox) convertView.findViewById(R.id.CheckBox01);
			convertView.setTag(new CheckRowHolder(this, label, box));
			box.setOnClickListener(new CheckClickListener(this));
		} else {
			// Get row
			CheckRowHolder holder = (CheckRowHolder) convertView.getTag();
			box = holder.getCheckBox();
			label = holder.getLabel();
		}

		// Set on every call, because a recycled row may now show a different item.
		box.setTag(thestate); // maps thestate object to checkbox

		// Update row view
		box.setChecked(thestate.isChecked());
		label.setText(thestate.getName());
		box.setClickable(false);
		return (convertView);
	}
}
