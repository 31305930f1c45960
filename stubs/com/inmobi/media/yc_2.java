// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class yc_2 {
    public static void a(yc_2 p0, byte p1) {
    }
}
