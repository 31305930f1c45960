// Plain stand-in for the Ogury ad SDK's bid token provider (not served by the registry); called members only.
package com.ogury.ad;

import com.ogury.ad.internal.u7_2;
import kotlin.Unit;

public class OguryBidTokenProvider {
    public static Object a(u7_2 request) {
        return Unit.INSTANCE;
    }
}
