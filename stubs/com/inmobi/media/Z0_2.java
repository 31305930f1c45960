// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

import android.animation.ValueAnimator;
import android.view.View;

/** The stand-in runs no SDK work, so the steps the bundled code posts do nothing. */
public class Z0_2 {
    public static void a(I7_2 p0, View p1, ValueAnimator p2) {
    }

    public static void b(I7_2 p0, View p1, ValueAnimator p2) {
    }
}
