/*
 * Next button of the popup window at index. It looks up that window's controller, skips a missing
 * window or an http: path, and asks the navigator for the item after videoPath.
 */
package com.peldeza.innoplayer;

final class PopupNextListener implements
		com.peldeza.innoplayer.widget.OnNextListener {
	private final int index;
	final VideoPlayerPopup popup;

	PopupNextListener(VideoPlayerPopup videoplayerpopup, int i) {
		popup = videoplayerpopup;
		index = i;
	}

	@Override
	public final void onNextClick() {
		VideoPlayerController videoplayercontroller = popup.windows
				.get(index);
		if (videoplayercontroller != null
				&& !videoplayercontroller.videoPath.startsWith("http:")) {
			// A full-screen window first queues message 2, the same message the full-screen button
			// sends. Even with no delay, it runs only after playNext has been called.
			if (videoplayercontroller.fullScreen)
				popup.messageHandler.sendMessageDelayed(popup.messageHandler
						.obtainMessage(2, index, 0), 0L);
			videoplayercontroller.navigator.playNext(videoplayercontroller.videoPath,
					false);
		}
	}
}
