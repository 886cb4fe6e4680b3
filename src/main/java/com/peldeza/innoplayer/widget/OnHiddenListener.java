/*
 * Callback that MediaController invokes after it hides its controller.
 */
package com.peldeza.innoplayer.widget;

public interface OnHiddenListener {
	void onHidden();
}
