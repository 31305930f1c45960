// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.app.Activity;
import android.view.View;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class n0 {
    public static void a(n0 p0, Activity p1, long p2, boolean p3, La_2 p4) {
    }

    public static void a(n0 p0, View p1, long p2, boolean p3, La_2 p4) {
    }
}
