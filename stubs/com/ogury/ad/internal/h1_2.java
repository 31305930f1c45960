// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.jvm.functions.Function1;

public class h1_2 {
    public static void a(h1_2 owner, Function1<Object, Object> callback, Object value) {
    }
}
