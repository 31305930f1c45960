// Plain stand-in for the analytics collector of the ExoPlayer copy bundled with BidMachine (not served by the registry), under the name the app's build gave it; called members only.
package events;

/** Tells a listener that the player was released, with the event's time. */
public final class ApsEventTask {
    public final Object event;

    public ApsEventTask(Object event) {
        this.event = event;
    }
}
