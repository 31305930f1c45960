// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** Background steps the bundled code posts; the stand-in has no SDK state, so each does nothing. */
public class u2_2 {
    public static void a() {
    }

    public static void a(String p0, boolean p1, f5_2 p2, X1_2 p3) {
    }

    public static void a(i2_2 p0, f5_2 p1) {
    }

    public static void b(String p0, boolean p1, f5_2 p2, X1_2 p3) {
    }
}
