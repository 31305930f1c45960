// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

/** The SDK's lazily built parts; the stand-in builds each as a fresh instance, since it does no work. */
public class x5 {
    public static Object a() {
        return new x5();
    }

}
