// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import java.util.List;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class wa_2 {
    public static void a(Object p0, wa_2 p1) {
    }

    public static void a(wa_2 p0, Object p1, Object p2, List p3) {
    }

    public static void b(Object p0, wa_2 p1) {
    }

    public static void b(wa_2 p0, Object p1, Object p2, List p3) {
    }
}
