// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal;

import com.vungle.ads.BidTokenCallback;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class VungleInternal {
    public static void a(BidTokenCallback callback, Object result) {
    }
}
