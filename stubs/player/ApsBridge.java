// Plain stand-in for the player of the ExoPlayer of BidMachine's media3 copy (not served by the registry), under the name the app's build gave it: the state its playback updates are applied to; called members only.
package player;

import java.util.ArrayList;
import java.util.List;

public final class ApsBridge {
    public PlaybackInfo playbackInfo = new PlaybackInfo();
    /** Operations sent to the playback thread and not acknowledged yet. */
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int pendingPlayWhenReadyChangeReason;
    /** The window and position shown while operations are pending; -1 when none. */
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    /** The playlist items' holders (TimelineHolder), in playlist order. */
    public final List<Object> holders = new ArrayList<>();
    /** Scratch period for position lookups. */
    public final Timeline.Period period = new Timeline.Period();

    /** The analytics collector the player's events are reported to. */
    public final AnalyticsBus eventBus = new AnalyticsBus();
    /** The video output set now; first-frame events from another output are not passed on. */
    public Object currentTarget;
    /** The player's listeners. */
    public final io.bidmachine.media3.common.util.ListenerSet<Object> listeners = new io.bidmachine.media3.common.util.ListenerSet<>();

    /** The surface video is rendered to; null for none. */
    public android.view.Surface videoSurface;

    public void setVideoSurface(android.view.Surface surface) {
        this.videoSurface = surface;
    }

    /** Applies the new playback state; the stand-in has no listeners to tell. */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean seekProcessed, boolean positionDiscontinuity, int positionDiscontinuityReason,
            long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex, boolean repeatCurrentMediaItem) {
        this.playbackInfo = playbackInfo;
    }

    /** The video format the renderer reported last. */
    public io.bidmachine.media3.common.Format videoFormat;
}
