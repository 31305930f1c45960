// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.protos;

/** The SDK's report messages. */
public final class Sdk {
    /** An error report. */
    public static final class SDKError {
        /** Why the error happened. */
        public enum Reason {
        }
    }
}
