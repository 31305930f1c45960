// Plain stand-in for the Singular SDK (not served by a registry), written from the app's callers.
package com.singular.sdk;

/** Keeps the tracking and data-sharing state it is told. */
public final class Singular {
    public static boolean limitDataSharing;
    public static boolean trackingStopped;
    public static boolean trackingOptedIn;

    private Singular() {
    }

    public static void limitDataSharing(boolean limit) {
        limitDataSharing = limit;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    public static void stopAllTracking() {
        trackingStopped = true;
    }

    public static void trackingOptIn() {
        trackingOptedIn = true;
    }
}
