// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

public class q0 {
    /** The stand-in shows no ad view, so there is no visibility to check again. */
    public static void a(q0 view) {
    }
}
