// Plain stand-in for an internal class of the Unity Ads SDK (not served by the registry); called members only.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class BiddingBaseManager {
    public static void a(BiddingBaseManager manager, BiddingSignals signals) {
    }

    public static void b(BiddingBaseManager manager, String token) {
    }

    public static void c(BiddingBaseManager manager) {
    }
}
