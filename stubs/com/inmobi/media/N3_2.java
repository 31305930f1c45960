// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.content.Context;
import android.view.WindowInsets;
import java.util.Map;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class N3_2 {
    public static void a(Integer p0, Context p1) {
    }

    public static void a(Map p0, Context p1) {
    }

    public static void b(WindowInsets p0, Context p1) {
    }
}
