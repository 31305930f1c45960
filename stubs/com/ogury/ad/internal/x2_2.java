// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import android.view.View;
import kotlin.Unit;

public class x2_2 {
    public static Object a(x2_2 owner, View view) {
        return Unit.INSTANCE;
    }

    public static Object a(x2_2 owner, View view, e_2 info) {
        return Unit.INSTANCE;
    }
}
