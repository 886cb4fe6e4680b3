package com.peldeza.innoplayer;

final class PathSelectListener implements OnPathSelectedListener {

	final VideoPlayerPopup popup;
	private final int position;

	PathSelectListener(VideoPlayerPopup videoPlayerPopup, int message) {
		this.popup = videoPlayerPopup;
		this.position = message;
	}
	
	@Override
	public final void onFileSelected(String path) {
		
		// Mode 0 is used here. onError uses mode 1 to retry the same path.
		VideoPlayerPopup.requestPlayback(popup, position, 0, path);
	}
}
