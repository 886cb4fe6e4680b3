package com.peldeza.innoplayer;

/**
 * Called with the absolute path picked by MediaNavigator's next or previous lookup.
 */
public interface OnPathSelectedListener
{
	// This will be raised when the file is selected
	abstract public void onFileSelected(String path);
}
