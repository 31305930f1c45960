// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

public final class DtbDeviceDataRetriever {
    private DtbDeviceDataRetriever() {
    }

    /** The stand-in answers phone. */
    public static boolean isTablet() {
        return false;
    }
}
