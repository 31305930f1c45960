// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import java.util.List;
import kotlin.Unit;

public class d4_2 {
    public static Object a(d4_2 tracker, List<String> urls, Throwable error) {
        return Unit.INSTANCE;
    }

    /** The stand-in's shared tracker: a fresh one, since it sends nothing. */
    public static Object b() {
        return new d4_2();
    }
}
