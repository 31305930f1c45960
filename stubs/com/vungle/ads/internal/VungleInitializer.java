// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class VungleInitializer {
    public static void b(VungleInitializer initializer) {
    }

    /** The SDK's init: the stand-in is ready at once, with no network. */
    public static void a(android.content.Context context, String appId, VungleInitializer initializer, com.vungle.ads.InitializationListener listener) {
        listener.onSuccess();
    }
}
