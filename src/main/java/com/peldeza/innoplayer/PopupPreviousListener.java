/*
 * Previous button of the popup window at index. It looks up that window's controller, skips a
 * missing window or an http: path, and asks the navigator for the item before videoPath.
 */
package com.peldeza.innoplayer;

final class PopupPreviousListener implements
		com.peldeza.innoplayer.widget.OnPreviousListener {
	private final int index;
	final VideoPlayerPopup popup;

	PopupPreviousListener(VideoPlayerPopup videoplayerpopup, int i) {
		popup = videoplayerpopup;
		index = i;
	}

	@Override
	public final void onPreviousClick() {
		VideoPlayerController videoplayercontroller = popup.windows
				.get(index);
		if (videoplayercontroller != null
				&& !videoplayercontroller.videoPath.startsWith("http:")) {
			// A full-screen window first queues message 2, the same message the full-screen button
			// sends. Even with no delay, it runs only after playPrevious has been called.
			if (videoplayercontroller.fullScreen)
				popup.messageHandler.sendMessageDelayed(popup.messageHandler
						.obtainMessage(2, index, 0), 0L);
			videoplayercontroller.navigator.playPrevious(videoplayercontroller.videoPath);
		}
	}
}
