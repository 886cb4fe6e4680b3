/*
 * Callback that MediaController invokes after it shows its controller.
 */
package com.peldeza.innoplayer.widget;

public interface OnShownListener {
	void onShown();
}
