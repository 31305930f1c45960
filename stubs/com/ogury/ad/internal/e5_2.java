// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

public class e5_2 {
    public static void a(e5_2 task) {
    }

    /** The task's step for the given ad unit id. */
    public static void a(String adUnitId, e5_2 task) {
    }
}
