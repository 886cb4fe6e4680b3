/*
 * Callback invoked when the controller's next button is clicked.
 */
package com.peldeza.innoplayer.widget;

public interface OnNextListener {
	void onNextClick();
}
