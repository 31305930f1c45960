// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.network;

/** Keeps the device's network state. */
public class NetworkStateMonitor {
    /** The step run when the connection changed; the stand-in keeps no state, so nothing changes. */
    public static void a(NetworkStateMonitor monitor) {
    }
}
