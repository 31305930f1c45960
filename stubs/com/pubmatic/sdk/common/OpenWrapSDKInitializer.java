// Plain stand-in for an internal class of the PubMatic SDK (not served by the registry); called members only.
package com.pubmatic.sdk.common;

public class OpenWrapSDKInitializer {
    public interface Listener {
        void onSuccess();
    }
}
