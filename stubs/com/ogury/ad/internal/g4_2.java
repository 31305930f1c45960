// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;
import org.json.JSONArray;

public class g4_2 {
    public static Object a(d9_2 event) {
        return Unit.INSTANCE;
    }

    public static Object a(g4_2 owner, JSONArray value) {
        return Unit.INSTANCE;
    }

    public static Object a(g4_2 owner, java.util.List<?> value) {
        return Unit.INSTANCE;
    }
}
