/*
 * Opens the SpinnerDropBox's drop-down list when its view is clicked.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;

final class SpinnerClickListener implements View.OnClickListener {
	final SpinnerDropBox spinner;

	SpinnerClickListener(SpinnerDropBox spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onClick(View v) {
		spinner.showDropDown();
	}
}
