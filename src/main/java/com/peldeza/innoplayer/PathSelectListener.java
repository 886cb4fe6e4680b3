package com.peldeza.innoplayer;

final class PathSelectListener implements OnFileSelectedListener {

	final VideoPlayerPopup popup;
	private final int position;

	PathSelectListener(VideoPlayerPopup videoPlayerPopup, int message) {
		this.popup = videoPlayerPopup;
		this.position = message;
	}
	
	@Override
	public final void onFileSelected(String path) {
		
		// Mode 0 is used here. onError uses mode 1 to retry the same path.
		popup.handleFileSelected(position, 0, path);
	}
}
