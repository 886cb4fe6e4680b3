package com.peldeza.innoplayer.widget;

/**
 * One row of a track dialog: the track's name and whether it is the one in use.
 */
public final class TrackItem {
	private final String name;
	private boolean checked;

	public TrackItem(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
}
