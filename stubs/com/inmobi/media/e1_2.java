// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class e1_2 {
    /** Hands a numeric CPM to the revenue callback; anything else is dropped. */
    public static void a(Function1<? super Double, Unit> onRevenue, Object cpm) {
        if (cpm instanceof Number) {
            onRevenue.invoke(((Number) cpm).doubleValue());
        }
    }
}
