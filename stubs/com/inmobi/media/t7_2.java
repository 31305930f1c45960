// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class t7_2 {
    public static void a(t7_2 p0) {
    }

    public static void b(t7_2 p0) {
    }

    public static void d(t7_2 p0) {
    }
}
