// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.content.Context;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class h1_2 {
    public static void a(Context p0, h1_2 p1) {
    }
}
