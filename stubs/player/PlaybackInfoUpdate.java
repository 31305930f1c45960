// Plain stand-in for the playback update its playback thread sends to the ExoPlayer of BidMachine's media3 copy (not served by the registry), under the name the app's build gave it; called members only.
package player;

public final class PlaybackInfoUpdate {
    public PlaybackInfo playbackInfo;
    /** Operations this update acknowledges. */
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChangeReason;
    public int playWhenReadyChangeReason;

    public PlaybackInfoUpdate(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }
}
