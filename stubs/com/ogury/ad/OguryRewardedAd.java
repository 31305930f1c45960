// Plain stand-in for the Ogury ad SDK's rewarded ad (not served by the registry); called members only.
package com.ogury.ad;

import com.ogury.ad.internal.g8_2;
import kotlin.Unit;

public class OguryRewardedAd {
    /** The stand-in earns no reward, so a reward handed on reaches no listener. */
    public static Object a(OguryRewardedAdListener listener, OguryRewardedAd ad, g8_2 reward) {
        return Unit.INSTANCE;
    }
}
