// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

import android.view.View;

/** The stand-in shows no ad, so a click on its view opens nothing. */
public class ok {
    public static void a(ok bridge, View view) {
    }
}
