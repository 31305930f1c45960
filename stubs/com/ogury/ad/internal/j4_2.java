// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

import kotlin.Unit;

public class j4_2 {
    public static Object a(j4_2 owner, h value) {
        return Unit.INSTANCE;
    }

    /** A layout change of the ad's view; the stand-in has no layout to follow. */
    public static void a(j4_2 owner, android.view.View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /** A page load's answer (loaded or not, and the page's address); the stand-in has no page to track. */
    public static Object a(j4_2 owner, c_2 page, boolean loaded, android.net.Uri uri) {
        return Unit.INSTANCE;
    }
}
