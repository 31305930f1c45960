// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class v8 {
    public static Object a(Function1<Object, Object> callback, v8 owner) {
        return Unit.INSTANCE;
    }

    public static void a(v8 owner, Function1<Object, Object> callback, Object value) {
    }

    /** Hands the owner's result to the callback; the stand-in has none. */
    public static void a(v8 owner, Function1<Object, Object> callback) {
    }
}
