// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class d9_2 {
    public static void a(q8_2 p0, t8_2 p1) {
    }
}
