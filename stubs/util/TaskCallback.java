// Plain stand-in for a callback type of the BidMachine SDK (not served by the registry), under the name the app's build gave it; called members only.
package util;

/** A callback the SDK keeps with its posted tasks. */
public interface TaskCallback {
}
