/*
 * Starts playback when a file path is chosen, passing the popup, window id, mode 0 and that path
 * to requestPlayback.
 */
package com.peldeza.innoplayer;

final class PathSelectListener implements OnPathSelectedListener {

	final VideoPlayerPopup popup;
	private final int id;

	PathSelectListener(VideoPlayerPopup videoPlayerPopup, int id) {
		this.popup = videoPlayerPopup;
		this.id = id;
	}
	
	@Override
	public final void onFileSelected(String path) {
		
		VideoPlayerPopup.requestPlayback(popup, id, 0, path);
	}
}
