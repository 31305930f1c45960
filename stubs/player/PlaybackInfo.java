// Plain stand-in for the playback state of the ExoPlayer of BidMachine's media3 copy (not served by the registry); called members only.
package player;

public final class PlaybackInfo {
    public Timeline timeline = new Timeline();
    public MediaPeriodId periodId = new MediaPeriodId(new Object(), -1);
    public long positionUs;
    /** The position the last discontinuity was reported at. */
    public long discontinuityPositionUs;
}
