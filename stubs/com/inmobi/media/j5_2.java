// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** Background steps the bundled code posts; the stand-in has no SDK state, so each does nothing. */
public class j5_2 {
    public static void c() {
    }
}
