/*
 * Parcelable creator that rebuilds VerticalProgressBar.SavedState objects from a parcel and
 * allocates arrays of them.
 */
package com.peldeza.innoplayer.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel paramParcel) {
		return new VerticalProgressBar.SavedState(paramParcel);
	}

	@Override
	public final Object[] newArray(int paramSize) {
		return new VerticalProgressBar.SavedState[paramSize];
	}
}
