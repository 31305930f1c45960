// Plain stand-in for the player's surface listener of the ExoPlayer copy bundled with BidMachine (not served by the registry), under the name the app's build gave it; called members only.
package player;

public final class SurfaceListener {
    /** The player a new video surface is handed to. */
    public final ApsBridge player;

    public SurfaceListener(ApsBridge player) {
        this.player = player;
    }
}
