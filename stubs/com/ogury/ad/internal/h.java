// Plain stand-in for an internal class of the Ogury ad SDK (not served by the registry); called members only.
package com.ogury.ad.internal;

public class h {
    /** A layout change of the ad's view; the stand-in has no layout to follow. */
    public static void a(h owner, android.view.View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
