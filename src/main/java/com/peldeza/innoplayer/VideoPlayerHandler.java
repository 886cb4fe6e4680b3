/*
 * Runs the popup's delayed work on its message queue, choosing the action by msg.what. Most codes
 * carry a window id in arg1 and look up its controller in popup.windows; code 1 instead takes the
 * id from obj and coordinates from arg1 and arg2. Several codes chain through popup.messageHandler
 * with 100 ms delays: 0 repeats until popup.h reports a non-zero size and then queues 7 to place
 * the subtitle, 1 queues 0 after positioning, and 2 queues 8 after hiding the controls.
 */
package com.peldeza.innoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.peldeza.standout.b.b;

final class VideoPlayerHandler extends Handler {

    final VideoPlayerPopup popup;

    VideoPlayerHandler(VideoPlayerPopup popup) {

        this.popup = popup;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VideoPlayerController playWindow = popup.windows.get(msg.arg1);

                // Both popup.h(id) and the controller must exist; if either is missing, the chain
                // ends without reposting.
                b win = popup.h(msg.arg1);

                if (win != null) {
                    int w = win.getWidth();
                    int h = win.getHeight();

                    if (playWindow != null) {
                        // While width or height is zero, the same message is posted again every
                        // 100 ms; adjustSurfaceSize and the subtitle step run only once both are
                        // non-zero.
                        if (h * w != 0) {
                            playWindow.adjustSurfaceSize(popup
                                    .h(msg.arg1));
                            popup.messageHandler.sendMessageDelayed(
                                    popup.messageHandler.obtainMessage(
                                            7, msg.arg1, 0), 100);
                        } else {
                            popup.messageHandler.sendMessageDelayed(
                                    popup.messageHandler.obtainMessage(
                                            0, msg.arg1, 0), 100);
                        }

                        playWindow.anchorView.invalidate();
                    }
                }

                break;
            case 1:
                // obj must be an Integer id; arg1 and arg2 are x and y.
                int id = (Integer) msg.obj;

                b playerWindow = popup.h(id);

                if (playerWindow != null) {
                    int x = msg.arg1;
                    int y = msg.arg2;

                    Display display = ((WindowManager) popup
                            .getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();

                    // -1 centers the window on that axis
                    if (msg.arg1 == -1)
                        x = (display.getWidth() - playerWindow
                                .getWidth()) / 2;

                    if (msg.arg2 == -1)
                        y = (display.getHeight() - playerWindow
                                .getHeight()) / 2;

                    playerWindow.a()
                            .b(x, y).a();
                }

                // removeMessages(0) drops every pending code 0, whatever its id, before queuing a
                // fresh size check for this id; case 0 does not read the arg2 of -1.
                popup.messageHandler.removeMessages(0);
                popup.messageHandler.sendMessageDelayed(
                        popup.messageHandler.obtainMessage(0,
                                (Integer) msg.obj, -1), 100);
                break;
            // Hides the controls first, then toggles full screen 100 ms later through message 8.
            case 2:
                VideoPlayerController playWindow1 = popup.windows.get(msg.arg1);

                if (playWindow1 != null) {

                    playWindow1.container.hide();

                    popup.messageHandler.sendMessageDelayed(
                            popup.messageHandler.obtainMessage(8,
                                    msg.arg1, 0), 100);

                }
                break;
            case 3:
                // arg1 is the window id, arg2 the playback mode and obj the path, all passed
                // straight to requestPlayback.
                int id2 = msg.arg1;
                int mode = msg.arg2;
                String path = (String) msg.obj;
                VideoPlayerPopup.requestPlayback(popup, id2, mode, path);
                break;
            case 4:
                // Restarts the idle timer before stopping the service.
                VideoPlayerPopup.restartIdleTimer(popup);
                popup.stopSelf();
                break;
            case 5:
                Log.v("VideoPlayerPopup",
                        "MSG_RESTART_PROCESS() ");
                // Ends the app's own process at once.
                Process.killProcess(Process.myPid());
                break;
            case 6:
                int wid = msg.arg1;
                popup.closeWindow(wid);

                break;
            // Lifts the subtitle into the gap below the video. For example, h=600 and a video
            // view of 400 give padding 100. With a subtitle of 40 and a scale of 20, pp is 60, so
            // the bottom padding becomes 40.
            case 7:

                VideoPlayerController wid0 = popup.windows
                        .get(msg.arg1);

                if (wid0 != null) {

                    b container0 = popup
                            .h(msg.arg1);

                    if (wid0.subtitleView != null && container0 != null) {
                        int w = container0.getWidth();
                        int h = container0.getHeight();

                        // Skips subtitle placement while the container has a zero size; unlike
                        // case 0, this case does not post itself again.
                        if (w * h != 0) {
                            Log.v("InnoVideoViewFactory",
                                    "adjustSubtitleSize: " + w + ","
                                            + h);
                            Log.v("InnoVideoViewFactory",
                                    "adjustSubtitleSize: "
                                            + wid0.videoView
                                            .getWidth()
                                            + ","
                                            + wid0.videoView
                                            .getHeight());

                            // Half of the container height not covered by the video view; a value
                            // of 1 or less resets the bottom padding to zero.
                            int padding = (h - wid0.videoView
                                    .getHeight()) / 2;
                            if (padding > 1) {

                                Log.v("InnoVideoViewFactory",
                                        "adjustSubtitleSize: padding "
                                                + padding
                                                + ","
                                                + wid0.subtitleView
                                                .getHeight()
                                );

                                float height = wid0.subtitleView
                                        .getHeight();
                                // pp adds getDensityScale to the subtitle view's current height.
                                int pp = (int) (height + PlayerUtils
                                        .getDensityScale(container0
                                                .getContext()));

                                // If the gap is smaller than pp, the whole gap becomes the
                                // padding: padding 50 with pp 60 gives 50.
                                if (padding >= pp)
                                    wid0.subtitleView.setPadding(
                                            0, 0, 0, padding - pp);
                                else
                                    wid0.subtitleView.setPadding(
                                            0, 0, 0, padding);
                            } else {
                                wid0.subtitleView.setPadding(0,
                                        0, 0, 0);
                            }

                            wid0.subtitleView.invalidate();
                        }
                    }
                }
                break;
            case 8:
                // Second step of code 2, run 100 ms after the controls were hidden.
                VideoPlayerPopup.toggleFullScreen(popup, msg.arg1);
                break;
        }
    }
}
