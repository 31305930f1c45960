// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.network;

/** Watches the device's connection. */
public class ConnectionStatusWatcher {
    /** Hears that the connection changed. */
    public interface Callback {
        void onConnectionStateChanged();
    }
}
