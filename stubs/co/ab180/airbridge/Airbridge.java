// Plain stand-in for the Airbridge SDK (not served by a registry), written from the app's callers.
package co.ab180.airbridge;

/** Keeps whether tracking is on. */
public final class Airbridge {
    private static boolean tracking;

    private Airbridge() {
    }

    public static void startTracking() {
        tracking = true;
    }

    public static void stopTracking() {
        tracking = false;
    }

    public static boolean isTrackingEnabled() {
        return tracking;
    }
}
