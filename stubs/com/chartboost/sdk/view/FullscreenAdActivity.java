// Plain stand-in for the Chartboost SDK's full-screen ad activity (not served by the registry); called members only.
package com.chartboost.sdk.view;

import com.chartboost.sdk.impl.l_2;

public class FullscreenAdActivity {
    /** The step the activity posts for its ad; the stand-in shows no ad, so it does nothing. */
    public static void a(l_2 ad) {
    }
}
