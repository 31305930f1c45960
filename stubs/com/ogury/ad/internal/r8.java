// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class r8 {
    public static Object a(r8 owner, n4_2 value) {
        return Unit.INSTANCE;
    }
}
