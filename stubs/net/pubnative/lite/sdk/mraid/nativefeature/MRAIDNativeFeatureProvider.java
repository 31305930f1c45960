// Plain stand-in for the HyBid SDK class of this name (not served by a registry), written from the app's calls.
package net.pubnative.lite.sdk.mraid.nativefeature;

public class MRAIDNativeFeatureProvider {
    /** The last feature value handed over (a URL), null before any; the stand-in opens nothing. */
    public String lastValue;

    public static void b(MRAIDNativeFeatureProvider provider, String value) {
        provider.lastValue = value;
    }
}
