// Plain stand-in for a playlist item's holder of the ExoPlayer of BidMachine's media3 copy (not served by the registry), under the name the app's build gave it; called members only.
package player;

public final class TimelineHolder {
    /** The item's current timeline. */
    public Timeline timeline = new Timeline();
}
