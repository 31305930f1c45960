// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's calls:
// the SDK's UI-thread task on a string; the stand-in SDK starts no work, so it has nothing to act on.
package io.bidmachine.core;

public final class Utils {
    private Utils() {
    }

    public static void a(String value) {
    }
}
