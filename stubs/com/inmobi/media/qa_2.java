// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class qa_2 {
    public static void a(Object p0, pa_2 p1) {
    }

    public static void a(Object p0, wa_2 p1) {
    }
}
