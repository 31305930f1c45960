// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.load;

/** The callback class the SDK's compiler names after fetchAdMetadata; the stand-in fetches nothing. */
public class DefaultAdLoader$fetchAdMetadata$1 {
    public static void a(DefaultAdLoader loader, Throwable error) {
    }

    public static void b(DefaultAdLoader loader, com.vungle.ads.internal.model.Placement placement, com.vungle.ads.internal.network.Response response) {
    }
}
