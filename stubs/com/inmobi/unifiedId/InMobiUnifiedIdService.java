// Plain stand-in for the InMobi SDK's unified-id service (not served by a registry): its background
// steps, which the bundled code posts; the stand-in pushes and fetches nothing.
package com.inmobi.unifiedId;

public final class InMobiUnifiedIdService {
    /** The push of the user data. */
    public static void a(InMobiUserDataModel model) {
    }

    /** The fetch of the unified ids for the callback. */
    public static void b(InMobiUnifiedIdInterface callback) {
    }

    /** A background step of the service, which the bundled code posts; the stand-in has none. */
    public static void a() {
    }
}
