// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

import android.view.View;

public class j9_2 {
    public static final Clicks b = new Clicks();

    /** The stand-in shows no ad, so a click on its view opens nothing. */
    public static final class Clicks {
        public void a(j9_2 ad, View view) {
        }
    }
}
