// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    /** Registers the ad networks for callback; the stand-in has no networks to register. */
    public static void b(NetworkRegistryCallback callback) {
    }
}
