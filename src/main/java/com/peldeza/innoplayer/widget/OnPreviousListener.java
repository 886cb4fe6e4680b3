/*
 * Callback invoked when the controller's previous button is clicked.
 */
package com.peldeza.innoplayer.widget;

public interface OnPreviousListener {
	void onPreviousClick();
}
