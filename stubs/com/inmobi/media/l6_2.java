// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import java.util.Map;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class l6_2 {
    public static void a(Map p0, h6_2 p1) {
    }
}
