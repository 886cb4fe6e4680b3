/*
 * Stores the chosen position on the SpinnerDropBox, copies the clicked row's text into its anchor
 * view and closes its popup.
 */
package com.peldeza.innoplayer.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final SpinnerDropBox spinner;

	SpinnerItemClickListener(SpinnerDropBox spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		spinner.position = position;
		// The cast assumes each row view in the drop-down is a TextView.
		spinner.anchorView.setText(((TextView) v).getText().toString());
		spinner.popupWindow.dismiss();
	}
}
