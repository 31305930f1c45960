// Plain stand-in for an internal class of the PubMatic SDK (not served by the registry); called members only.
package com.pubmatic.sdk.common;

/** Initialising needs no work here, so it answers success. */
public class OpenWrapSDKInitializerImpl {
    public static void c(OpenWrapSDKInitializer.Listener listener) {
        listener.onSuccess();
    }
}
