// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** Background steps the bundled code posts; the stand-in has no SDK state, so each does nothing. */
public class s_2 {
    public static void d() {
    }

    public static void e() {
    }

    public static void b(f5_2 p0, Ka_2 p1) {
    }

    public static void d(f5_2 p0, Ka_2 p1) {
    }
}
