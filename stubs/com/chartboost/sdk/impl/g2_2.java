// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

import com.chartboost.sdk.events.ShowEvent;

public class g2_2 {
    /** The last show event handed over, null before any. */
    public ShowEvent lastShowEvent;

    public static void a(g2_2 source, ShowEvent event) {
        source.lastShowEvent = event;
    }
}
