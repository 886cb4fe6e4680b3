/*
 * Caches a row's label and checkbox so CheckListAdapter can reuse a recycled row without looking
 * up its views again; the adapter reference is only stored here.
 */
package com.peldeza.innoplayer.widget;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckRowHolder {
	private CheckBox checkBox;
	private TextView label;
	final CheckListAdapter adapter;

	public CheckRowHolder(CheckListAdapter adapter, TextView label, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.label = label;
	}

	public final CheckBox getCheckBox() {
		return checkBox;
	}

	public final TextView getLabel() {
		return label;
	}
}
