// Plain stand-in for a callback of the ExoPlayer copy bundled with BidMachine (not served by the registry), under the name the app's build gave it; called members only.
package player;

/** A step the player posts to its application thread. */
public interface PlayerCallback {
    void handle();
}
