// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

public class q0 {
    /** The last value handed over, null before any. */
    public x2_2 last;

    public static void a(q0 source, x2_2 value) {
        source.last = value;
    }
}
