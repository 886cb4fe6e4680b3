/*
 * Puts one of two player views behind a single set of playback calls: a HardwarePlayerView on the
 * platform MediaPlayer or a SoftwarePlayerView on Vitamio. usesSurfaceView picks the branch in
 * every call. attachView must succeed first: it releases any earlier view, clears the track maps,
 * wires that engine's listeners and marks the controller initialized. All the listeners forward to
 * playerCallback. resolveIntentPath turns a VIEW intent into a path and gathers matching subtitle
 * files, which VitamioPreparedListener later turns into track maps. Subtitle, audio, quality and
 * display calls act only on the software view, and release tears down every held view.
 */
package com.peldeza.innoplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldeza.standout.b.b;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoPlayerController{
    public MediaNavigator navigator;
    public ImageView waveView;
    public FrameLayout videoFrame;
    public ImageView playerButton;
    public TextView subtitleView;
    public View loadingView;
    public ImageButton toggleButton;
    public View titlePanel;
    public View videoView;
    public View anchorView;
    public boolean moved;
    public long lastPosition;
    public int displayHeight;
    public int moveCount;
    public int viewWidth;
    public int displayWidth;
    /** display orientation at the window's last layout */
    public int lastOrientation;

    /**
     * Subtitle file paths for the current video. It starts empty and becomes null when nothing can
     * be listed or on release. It is indexed by subtitleIndex when the view reports subtitle type
     * 1.
     */
    String[] subtitleFiles = new String[0];

    /**
     * Holds a position in subtitleFiles for external files, or a track id from the software view
     * when the subtitle type is 0.
     */
    int subtitleIndex;
    /**
     * Holds the track id the software view reports, not a list position; getAudioTrackIndex
     * converts it back through audioTrackMap.
     */
    int audioTrackIndex;

    /**
     * Maps subtitle entries to the values stored in subtitleIndex. It is built from subtitleFiles
     * or taken from the software view on prepare, and nulled by clearTracks.
     */
    HashMap subtitleIndexMap;
    HashMap audioTrackMap;

    /**
     * True when the attached view is a HardwarePlayerView; every forwarding method branches on it.
     */
    private boolean usesSurfaceView;

    /**
     * Package-visible so VitamioPreparedListener can read tracks from it on prepare.
     */
    com.peldeza.innoplayer.widget.SoftwarePlayerView secondaryVideoView;

    private com.peldeza.innoplayer.widget.HardwarePlayerView primaryVideoView;

    /**
     * Read by every listener at event time; it may be null, in which case events are dropped or
     * reported as unhandled.
     */
    PlayerCallback playerCallback;

    /**
     * Set only by attachView; release does not reset it.
     */
    private boolean initialized = false;
    /**
     * Both flags are reset by attachView and raised by VitamioPreparedListener once the track maps
     * are known.
     */
    boolean subtitleTracksAvailable;
    boolean audioTracksAvailable;


    public com.peldeza.innoplayer.widget.MediaController container;

    public boolean autoPlay = true;
    public boolean fullScreen = false;
    public String videoPath;

    /**
     * Fills subtitleFiles with paths of subtitle files whose names contain the video's base name.
     * A given array is used as is, and the folder is listed only when no array is given. Entries
     * starting with a dot, entries rejected by isSubtitleFile and names without the base name are
     * dropped. Each kept entry becomes folder + "/" + entry. Example: with base name movie in
     * folder /sd, .movie.srt and other.srt are dropped, while movie.en.srt becomes
     * /sd/movie.en.srt if isSubtitleFile accepts it.
     */
    private void loadSubtitleList(String paramString1, String[] paramArrayOfString, String paramString2){
        paramString2 = PlayerUtils.removeExtension(PlayerUtils.getFileName(paramString2));
        // Cleared first, so an early return leaves null rather than the previous video's list.
        this.subtitleFiles = null;
        if ((paramString1 != null) && (paramArrayOfString == null)){
            File localFile = new File(paramString1);
            if (!localFile.exists()){
                Log.v("InnoVideoViewFactory", "loadSubtitleList: not exists!");
                return;
            }

            this.subtitleFiles = localFile.list();
        }else if (paramArrayOfString != null){
            // Filtering works on a copy, so the caller's array is never replaced or written.
            this.subtitleFiles = paramArrayOfString.clone();
        }

        if ((this.subtitleFiles == null) || (this.subtitleFiles.length <= 0)) {
            Log.v("InnoVideoViewFactory", "loadSubtitleList: can not list files!");
            return;
        }
        ArrayList localArrayList = new ArrayList();
        for (String str : this.subtitleFiles){
            String name = PlayerUtils.getFileName(str);
            if ((!str.startsWith(".", 0)) && (PlayerUtils.isSubtitleFile(str)) && (name != null) && (paramString2 != null) && (name.indexOf(paramString2) >= 0)) {
                localArrayList.add(new StringBuilder(String.valueOf(paramString1)).append("/").append(str).toString());
            }
        }
        // The filtered list replaces the raw listing, so finding no matches leaves a zero-length
        // array rather than null.
        this.subtitleFiles = ((String[])localArrayList.toArray(new String[localArrayList.size()]));
        localArrayList.clear();
    }

    /**
     * Only a VIEW action yields a path; any other intent stores and returns null. A file URI is
     * URL-decoded from its encoded path. A content URI whose path starts with /external is
     * resolved through getPathFromUri and then decoded, and other content URIs give null. Any
     * other scheme returns the raw data string. A decoding exception is printed and leaves the
     * result null. The result is always stored in videoPath, null included.
     */
    public final String resolveIntentPath(Intent paramIntent,Context context){
        String resultPath = null;
        if ((paramIntent.getAction() != null) && (paramIntent.getAction().equals("android.intent.action.VIEW"))) {
            Uri data = paramIntent.getData();
            if ((data != null) && (paramIntent.getScheme().equals("file"))) {
                try {
                    resultPath = URLDecoder.decode(data.getEncodedPath(), "UTF-8");
                } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                    localUnsupportedEncodingException.printStackTrace();
                } catch (NullPointerException localNullPointerException) {
                    localNullPointerException.printStackTrace();
                }

            }
            else if ((data != null) && (paramIntent.getScheme().equals("content"))) {
                String uriPath = data.getPath();
                if ((uriPath != null) && (uriPath.startsWith("/external"))){
                    try {
                        resultPath = URLDecoder.decode(PlayerUtils.getPathFromUri(data,context), "UTF-8");
                    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                        localUnsupportedEncodingException.printStackTrace();
                    } catch (NullPointerException  localNullPointerException) {
                        localNullPointerException.printStackTrace();
                    }
                }
            }else {
                resultPath = paramIntent.getDataString();
            }

            // For http, subtitles come only from the subsfolder and subspath extras. Without both
            // extras, subtitleFiles is left as it was.
            if ((data != null) && (paramIntent.getScheme().equals("http"))){
                String subsFolder = paramIntent.getStringExtra("subsfolder");
                String[] subsPaths = paramIntent.getStringArrayExtra("subspath");
                if ((subsPaths != null) && (subsFolder != null)){
                    loadSubtitleList(subsFolder, subsPaths, resultPath);
                }
            }else{
                // Every non-http source looks for subtitles next to the video, in its parent
                // folder.
                String parentPath = PlayerUtils.getParentPath(resultPath);
                loadSubtitleList(parentPath, null, resultPath);
            }
        }

        this.videoPath = resultPath;
        return resultPath;
    }

    /**
     * Goes to whichever view is active and does nothing when that view is not attached.
     */
    public final void seekTo(int paramInt) {
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) this.primaryVideoView.seekTo(paramInt, 0.0F);
        }else{
            if (this.secondaryVideoView != null) this.secondaryVideoView.seekTo(paramInt, 0.0F);
        }
    }

    /**
     * Can be set before or after attachView, since the listeners read the field on each event.
     */
    public final void setPlayerCallback(PlayerCallback paramPlayerCallback){
        this.playerCallback = paramPlayerCallback;
    }

    /**
     * Fits the video surface to the floating window, except for an audio file.
     */
    public final void adjustSurfaceSize(b window){
        if ((this.container == null) || (!this.container.isAudio)){
            int i = window.getWidth();
            int j = window.getHeight();
            if (this.usesSurfaceView){
                if (this.primaryVideoView != null) this.primaryVideoView.adjustSurfaceSize(1, 0.0F, i, j);
            }else{
                if (this.secondaryVideoView != null) this.secondaryVideoView.adjustSurfaceSize(1, 0.0F, i, j);
            }
        }
    }

    /**
     * Stores the path, then hands http: strings to the view as a parsed Uri and anything else as a
     * plain path. The active view is used without a null check, so attachView must have succeeded
     * first.
     */
    public final void setVideoPath(String paramString){
        this.videoPath = paramString;
        if (paramString.startsWith("http:")){
            if (this.usesSurfaceView){
                primaryVideoView.setVideoURI(Uri.parse(paramString));
            }else{
                this.secondaryVideoView.setVideoURI(Uri.parse(paramString));
            }
        }else{
            if (this.usesSurfaceView){
                this.primaryVideoView.setVideoPath(paramString);
            }else{
                this.secondaryVideoView.setVideoPath(paramString);
            }
        }
    }

    public final void setPlaying(boolean paramBoolean){
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
            this.secondaryVideoView.setPlaying(paramBoolean);
    }

    public final boolean isUsingSurfaceView(){
        return this.usesSurfaceView;
    }

    /**
     * Returns true once paramView is one of the two player views and is wired; any other view
     * returns false. The anchor, flag reset, release and track clearing all happen before the type
     * check. A false return therefore leaves the controller with no view. The anchor is applied
     * only when both numbers are nonzero: 16 and 9 give 144 and set it, while 0 and 9 give 0 and
     * skip it.
     */
    public final boolean attachView(com.peldeza.innoplayer.widget.MediaController paramMediaController, View paramView,int paramAspectRatio,int paramAspectRate){
        boolean bool = (paramAspectRatio * paramAspectRate != 0);

        if (bool) paramMediaController.setAnchor(paramAspectRatio, paramAspectRate,this.anchorView);


        this.subtitleTracksAvailable = false;
        this.audioTracksAvailable = false;

        // Releasing first stops and detaches the old view, so switching engines never leaves two
        // views bound to the media controller.
        releaseVideoView();
        clearTracks();

        if ((paramView instanceof com.peldeza.innoplayer.widget.HardwarePlayerView)){
            this.usesSurfaceView = true;
        }else if ((paramView instanceof com.peldeza.innoplayer.widget.SoftwarePlayerView)){
            this.usesSurfaceView = false;
        }else{
            return false;
        }

        if (this.usesSurfaceView){
            this.primaryVideoView = ((com.peldeza.innoplayer.widget.HardwarePlayerView)paramView);
            // Each listener gets this controller rather than a callback, so playerCallback can
            // change later without rewiring.
            this.primaryVideoView.setOnCompletionListener(new AndroidCompletionListener(this));
            this.primaryVideoView.setOnPreparedListener(new AndroidPreparedListener(this));
            this.primaryVideoView.setOnBufferingUpdateListener(new AndroidBufferingListener(this));
            this.primaryVideoView.setOnInfoListener(new AndroidInfoListener(this));
            this.primaryVideoView.setOnErrorListener(new AndroidErrorListener(this));
            this.primaryVideoView.setMediaController(paramMediaController);

        }else {
            this.secondaryVideoView = ((com.peldeza.innoplayer.widget.SoftwarePlayerView) paramView);
            this.secondaryVideoView.setOnCompletionListener(new VitamioCompletionListener(this));
            this.secondaryVideoView.setOnPreparedListener(new VitamioPreparedListener(this));
            // Only the Vitamio view has a subtitle listener, and its prepared listener is the one
            // that builds the track maps.
            this.secondaryVideoView.setOnSubtitleUpdateListener(new VitamioSubtitleListener(this));
            this.secondaryVideoView.setOnBufferingUpdateListener(new VitamioBufferingListener(this));
            this.secondaryVideoView.setOnInfoListener(new VitamioInfoListener(this));
            this.secondaryVideoView.setOnErrorListener(new VitamioErrorListener(this));
            this.secondaryVideoView.setMediaController(paramMediaController);
        }
        this.initialized = true;
        return true;
    }

    public final void setDisplayMode(int paramInt){
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
            this.secondaryVideoView.setDisplayMode(paramInt);
    }

    public final void setDeinterlace(boolean paramBoolean){
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
            this.secondaryVideoView.setDeinterlace(paramBoolean);
    }

    /**
     * -16, 0 or 16 for low, medium or high video quality.
     */
    public final void setQualityLevel(int paramInt){
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
            this.secondaryVideoView.setVideoQuality(paramInt);
    }

    public final void addSubtitle(String paramString){
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
            this.secondaryVideoView.addSubtitle(paramString);
    }

    public final boolean isInitialized(){
        return this.initialized;
    }

    public final void start(){
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) this.primaryVideoView.start();
        }else{
            if (this.secondaryVideoView != null) this.secondaryVideoView.start();
        }
    }

    /**
     * index is a position in the list returned by getSubtitleNames. getValueAt maps it through
     * subtitleIndexMap to the stored value, and nothing happens when that equals the current
     * subtitleIndex. For type 0 the value is an embedded track id; for type 1 it indexes
     * subtitleFiles and that path is loaded. On the hardware view trackType stays -1, so only
     * subtitleIndex changes.
     */
    public final void setSubtitleIndex(int index){
        int trackType = -1;
        if (!this.usesSurfaceView && null != this.secondaryVideoView){
            trackType = this.secondaryVideoView.getSubtitleType();
        }

        int actualIndex = PlayerUtils.getValueAt(index, this.subtitleIndexMap);
        if (actualIndex != this.subtitleIndex){
            this.subtitleIndex = actualIndex;
            switch (trackType) {
                case 0:
                    if (this.secondaryVideoView != null) this.secondaryVideoView.setSubtitleTrack(this.subtitleIndex);
                    break;
                case 1:
                    String str = this.subtitleFiles[this.subtitleIndex];
                    if ((!this.usesSurfaceView) && (this.secondaryVideoView != null))
                        this.secondaryVideoView.setSubtitlePath(str);
                default:
                    break;
            }
        }
    }

    public final void pause(){
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) this.primaryVideoView.pause();
        }else{
            if (this.secondaryVideoView != null) this.secondaryVideoView.pause();
        }
    }

    /**
     * Maps the list position through audioTrackMap and refreshes audioTrackIndex from the view's
     * current track. It switches only when the two differ. It needs an attached software view.
     */
    public final void setAudioTrackIndex(int index){
        int actualIndex = PlayerUtils.getValueAt(index, this.audioTrackMap);
        this.audioTrackIndex = secondaryVideoView.getAudioTrack();
        if (actualIndex != audioTrackIndex){
            audioTrackIndex = actualIndex;
            secondaryVideoView.setAudioTrack(audioTrackIndex);
        }
    }

    /**
     * Needs an attached view of the active kind.
     */
    public final void stopPlayback(){
        if (this.usesSurfaceView){
            this.primaryVideoView.stopPlayback();
        }else{
            this.secondaryVideoView.stopPlayback();
        }
    }

    /**
     * Reports false when no view of the active kind is attached.
     */
    public final boolean isPlaying(){
        boolean bool = false;
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) bool = this.primaryVideoView.isPlaying();
        }else{
            if (this.secondaryVideoView != null) bool = this.secondaryVideoView.isPlaying();
        }
        return bool;
    }

    public final String[] getSubtitleNames(){
        return PlayerUtils.getTrackNames(subtitleIndexMap);
    }

    /**
     * Converts the stored subtitleIndex value back into a list position, the reverse of the lookup
     * in setSubtitleIndex.
     */
    public final int getSubtitleIndex(){
        return PlayerUtils.indexOfValue(subtitleIndex, subtitleIndexMap);
    }

    public final String[] getAudioTrackNames(){
        return PlayerUtils.getTrackNames(audioTrackMap);
    }

    /**
     * Converts the stored track id back into a position in the list returned by
     * getAudioTrackNames.
     */
    public final int getAudioTrackIndex(){
        return PlayerUtils.indexOfValue(audioTrackIndex, audioTrackMap);
    }

    public final boolean isSubtitleTrackAvailable(){
        return this.subtitleTracksAvailable;
    }

    public final boolean isAudioTrackAvailable(){
        return this.audioTracksAvailable;
    }

    /**
     * Detaches the media controller from whichever view is held, stops its playback and then drops
     * the reference.
     */
    public final void releaseVideoView() {
        if (secondaryVideoView != null){
            secondaryVideoView.setMediaController(null);
            secondaryVideoView.stopPlayback();
            secondaryVideoView = null;
        }

        if (primaryVideoView != null){
            primaryVideoView.setMediaController(null);
            primaryVideoView.stopPlayback();
            primaryVideoView = null;
        }
    }

    /**
     * Empties and drops both maps, so the name and index getters then work on null maps until the
     * next prepare.
     */
    public final void clearTracks(){
        if (this.audioTrackMap != null) {
            this.audioTrackMap.clear();
            this.audioTrackMap =null;
        }
        if (this.subtitleIndexMap != null) {
            this.subtitleIndexMap.clear();
            this.subtitleIndexMap =null;
        }
    }

    /**
     * Full teardown. After releaseVideoView and clearTracks it drops subtitleFiles and stops the
     * animations on the wave and loading views. It then empties the container and video frame,
     * releases the navigator and nulls every held view. usesSurfaceView and initialized keep their
     * values, and no view is held afterwards, so attachView is needed before reuse.
     */
    public final void release(){
        releaseVideoView();

        clearTracks();
        this.subtitleFiles = null;

        if (waveView != null){
            waveView.clearAnimation();
            waveView = null;
        }

        if (loadingView != null){
            loadingView.clearAnimation();
            loadingView = null;
        }

        if (container != null){
            container.removeAllViews();
        }

        container = null;

        if (navigator != null){
            navigator.release();
            navigator = null;
        }

        titlePanel = null;

        if (videoFrame != null){
            videoFrame.removeAllViews();
            videoFrame =null;
        }

        videoView = null;
        anchorView = null;
    }

    /**
     * Gives 0 when no view of the active kind is attached; otherwise it returns what the view
     * reports.
     */
    public final long getCurrentPosition(){
        long position =0;
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) position = this.primaryVideoView.getCurrentPosition();
        }else{
            if (this.secondaryVideoView != null) position = this.secondaryVideoView.getCurrentPosition();
        }
        return position;
    }

    public final long getDuration(){
        long duration =0;
        if (this.usesSurfaceView){
            if (this.primaryVideoView != null) duration = this.primaryVideoView.getDuration();
        }else{
            if (this.secondaryVideoView != null) duration = this.secondaryVideoView.getDuration();
        }
        return duration;
    }

    /**
     * Only the software view can refuse; the hardware view and an empty controller report true.
     */
    public final boolean canPause(){
        boolean localBoolean = true;
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null)
                && (!this.secondaryVideoView.canPause())) localBoolean = false;
        return localBoolean;
    }

    /**
     * Same rule as canPause: only an attached software view can report false.
     */
    public final boolean canSeek(){
        boolean localBoolean = true;
        if ((!this.usesSurfaceView) && (this.secondaryVideoView != null)
                && (!this.secondaryVideoView.canSeek())) localBoolean = false;
        return localBoolean;
    }
}
