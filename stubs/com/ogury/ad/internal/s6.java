// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class s6 {
    public static Object a(s6 owner, z7_2.e_2 info) {
        return Unit.INSTANCE;
    }

    public static Object a(s6 owner, android.content.Context context, z7_2.e_2 info) {
        return Unit.INSTANCE;
    }

    public static Object a(s6 owner) {
        return Unit.INSTANCE;
    }
}
