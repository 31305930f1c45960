// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class g3_2 {
    public static Object b(h owner, String value) {
        return Unit.INSTANCE;
    }
}
