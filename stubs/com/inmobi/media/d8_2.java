// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import java.lang.ref.WeakReference;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class d8_2 {
    public static void a(WeakReference p0) {
    }

    public static void b(WeakReference p0) {
    }
}
