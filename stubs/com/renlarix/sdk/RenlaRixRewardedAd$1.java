// A plain stand-in for the RenlaRix SDK's listener wrapper inside RenlaRixRewardedAd (compiled as
// RenlaRixRewardedAd$1; the SDK is not served by a registry), under the name the bundled task calls.
package com.renlarix.sdk;

public final class RenlaRixRewardedAd$1 {
    /** The task that hands the ad's news to listener; the stand-in renders no ad, so it tells nothing. */
    public static void a(RenlaRixRewardedAd$1 self, RenlaRixRewardedAd.Listener listener) {
    }
}
