// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

/** The SDK's lazily built parts; the stand-in builds each as a fresh instance, since it does no work. */
public class a4_2 {
    public static Object a() {
        return new a4_2();
    }

    public static Object b() {
        return new a4_2();
    }

    public static Object c() {
        return new a4_2();
    }

}
