// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class g4_2 {
    public static Object a(d9_2 event) {
        return Unit.INSTANCE;
    }
}
