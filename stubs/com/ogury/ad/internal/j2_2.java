// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class j2_2 {
    public static Object a(z7_2 event) {
        return Unit.INSTANCE;
    }

    public static Object a(j2_2 owner) {
        return Unit.INSTANCE;
    }
}
